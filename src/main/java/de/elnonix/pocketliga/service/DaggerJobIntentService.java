/*
 * Base for job services that get their dependencies from a per-service component. The component is
 * built lazily from the application's component the first time getComponent runs, and onInject is
 * then called once with it. onHandleWork calls getComponent, so subclasses that call super first
 * have their fields injected before doing work.
 */
package de.elnonix.pocketliga.service;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import de.elnonix.dagger2.ComponentFinder;
import de.elnonix.dagger2.ComponentHolder;

public abstract class DaggerJobIntentService<SC, AppC> extends JobIntentService implements ComponentHolder<SC> {

	private SC serviceComponent;

	public abstract SC setupComponent(final AppC appComponent);

	@Override
	public SC getComponent() {
		// The component is built and injected once per service instance; later calls return the
		// cached one.
		if (serviceComponent == null) {
			AppC appComponent = ComponentFinder.findComponent(getApplication());
			serviceComponent = setupComponent(appComponent);
			onInject(serviceComponent);
		}
		return serviceComponent;
	}

	@Override
	protected void onHandleWork(final Intent intent) {
		getComponent();
	}

	protected abstract  void onInject(final SC component);
}
