package de.elnonix.pocketliga;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.core.app.JobIntentService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What Android does for the app between its calls: run the main looper, deliver enqueued work to its services. */
public final class Host {

	private Host() {
	}

	/** Idles the main looper and runs enqueued jobs until the condition holds or the time is up; returns the condition. */
	public static boolean idleUntil(BooleanSupplier done, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			runJobs();
			if (done.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			sleep();
		}
	}

	/**
	 * idleUntil with what the device adds between calls while the activity is shown: time passes by a frame and its
	 * window is drawn (pagers and drawers scroll, views fade in).
	 */
	public static boolean untilDrawn(Activity shown, BooleanSupplier done, long millis) {
		View decor = shown.getWindow().getDecorView();
		// a small canvas: what is drawn outside it is clipped (Robolectric's bitmap fails on a partly outside rect)
		Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		return idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			decor.draw(canvas);
			return done.getAsBoolean();
		}, millis);
	}

	/** Idles until nothing has changed for a while (network answers, loaders, jobs). */
	public static void settle(long millis) {
		idleUntil(() -> false, millis);
	}

	/** Delivers each enqueued work intent to a fresh instance of its JobIntentService, on a worker thread. */
	public static void runJobs() {
		while (true) {
			Object[] next;
			synchronized (HostJobScheduler.WORK) {
				if (HostJobScheduler.WORK.isEmpty()) {
					return;
				}
				next = HostJobScheduler.WORK.remove(0);
			}
			runJob((String) next[0], (Intent) next[1]);
		}
	}

	private static void runJob(String serviceClass, Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			ServiceController<? extends Service> controller =
					Robolectric.buildService((Class<? extends Service>) Class.forName(serviceClass)).create();
			Method onHandleWork = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
			onHandleWork.setAccessible(true);
			Throwable[] failure = new Throwable[1];
			Thread worker = new Thread(() -> {
				try {
					onHandleWork.invoke(controller.get(), intent);
				} catch (Exception e) {
					failure[0] = e;
				}
			});
			worker.start();
			while (worker.isAlive()) {
				shadowOf(Looper.getMainLooper()).idle();
				sleep();
			}
			controller.destroy();
			if (failure[0] != null) {
				throw new IllegalStateException(serviceClass, failure[0]);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(serviceClass, e);
		}
	}

	private static void sleep() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
