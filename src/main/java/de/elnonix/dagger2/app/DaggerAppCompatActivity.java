package de.elnonix.dagger2.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import de.elnonix.dagger2.ComponentFinder;
import de.elnonix.dagger2.ComponentHolder;

/**
 * AppCompatActivity that builds its component from the application component and injects itself
 * in onCreate, before subclasses read their fields.
 *
 * @param <ActC> class of component
 * @param <AppC> class of application component
 */
public abstract class DaggerAppCompatActivity<ActC, AppC> extends AppCompatActivity implements ComponentHolder<ActC> {

    private ActC component;

    @Override
    public ActC getComponent() {
        // Built and injected once per instance. Later calls return the cached component.
        if (component == null) {
            AppC applicationComponent = ComponentFinder.findComponent(getApplication());
            component = setupComponent(applicationComponent);
            onInject(component);
        }
        return component;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Before super.onCreate, because restored fragments look up this component there.
        getComponent();
        super.onCreate(savedInstanceState);
    }

    protected abstract void onInject(ActC component);

    public abstract ActC setupComponent(AppC applicationComponent);
}
