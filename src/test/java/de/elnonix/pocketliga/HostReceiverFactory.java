package de.elnonix.pocketliga;

import android.app.AppComponentFactory;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for manifest receivers: Android creates one when a broadcast arrives, after Application.onCreate;
 * Robolectric creates them all while it sets the application up. This factory hands Robolectric a receiver that
 * creates the app's receiver on each broadcast, as Android does.
 */
@Implements(AppComponentFactory.class)
public class HostReceiverFactory {

	@Implementation
	protected BroadcastReceiver instantiateReceiver(ClassLoader loader, String className, Intent intent) {
		return new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent received) {
				if (received.getComponent() != null && !className.equals(received.getComponent().getClassName())) {
					return; // an explicit broadcast reaches only the receiver it names
				}
				try {
					((BroadcastReceiver) loader.loadClass(className).getDeclaredConstructor().newInstance())
							.onReceive(context, received);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(className, e);
				}
			}
		};
	}
}
