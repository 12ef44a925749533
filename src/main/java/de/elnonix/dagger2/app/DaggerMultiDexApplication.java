package de.elnonix.dagger2.app;

import android.app.Application;
import android.content.Context;

import de.elnonix.dagger2.ComponentHolder;

/**
 * Application that builds the application component and injects itself in onCreate, before
 * subclasses read their fields. Services and activities find the component through
 * {@link de.elnonix.dagger2.ComponentFinder}.
 *
 * @param <AppC> class of application component
 */
public abstract class DaggerMultiDexApplication<AppC> extends Application implements ComponentHolder<AppC> {

    private AppC component;

    @Override
    public AppC getComponent() {
        if (component == null) {
            component = setupComponent(this);
            onInject(component);
        }
        return component;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getComponent();
    }

    protected abstract void onInject(AppC component);

    public abstract AppC setupComponent(Context application);
}
