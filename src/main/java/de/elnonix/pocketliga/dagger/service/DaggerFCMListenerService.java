/*
 * Base class for Firebase messaging services that create and inject their own component from the
 * application's component. getComponent() builds the component on first use through setupComponent
 * and passes it to onInject. Later calls return the stored component while the field is non-null.
 * onCreate triggers this early.
 */
package de.elnonix.pocketliga.dagger.service;

import com.google.firebase.messaging.FirebaseMessagingService;

import de.elnonix.dagger2.ComponentFinder;
import de.elnonix.dagger2.ComponentHolder;

public abstract class DaggerFCMListenerService<SC,AppC> extends FirebaseMessagingService implements
	ComponentHolder<SC>
{

	private SC serviceComponent;

	@Override
	public SC getComponent()
	{
		if (serviceComponent == null)
		{
			serviceComponent = setupComponent(ComponentFinder.findComponent(getApplication()));
			onInject(serviceComponent);
		}
		return serviceComponent;
	}

	protected abstract void onInject(SC component);

	public abstract SC setupComponent(AppC applicationComponent);

	@Override
	public void onCreate()
	{
		super.onCreate();
		// ensure injection is set up before anything else
		getComponent();
	}

}
