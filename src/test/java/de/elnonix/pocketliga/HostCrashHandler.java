package de.elnonix.pocketliga;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Android's default handler for uncaught exceptions, which every app process has: it reports the crash. The app's
 * AppCenter handler hands the exception on to it; without one it would end the test JVM with exit code 10.
 * Surefire registers it as a listener so that it is in place before the first application starts.
 */
public class HostCrashHandler extends RunListener {

	@Override
	public void testRunStarted(Description description) {
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			System.err.println("CRASH in thread " + thread.getName());
			e.printStackTrace();
		});
	}
}
