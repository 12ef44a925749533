package de.elnonix.dagger2.app;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import de.elnonix.dagger2.ComponentFinder;
import de.elnonix.dagger2.ComponentHolder;

/**
 * Fragment that builds its component from the component of its activity and injects itself in
 * onCreate, before subclasses read their fields.
 *
 * @param <FC>      class of component
 * @param <ParentC> class of the activity's component
 */
public abstract class DaggerFragment<FC, ParentC> extends Fragment implements ComponentHolder<FC> {

    private FC component;

    @Override
    public FC getComponent() {
        // Built and injected once per instance; needs the fragment to be attached.
        if (component == null) {
            ParentC parentComponent = ComponentFinder.findComponent(getActivity());
            component = setupComponent(parentComponent);
            onInject(component);
        }
        return component;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getComponent();
        super.onCreate(savedInstanceState);
    }

    protected abstract void onInject(FC component);

    public abstract FC setupComponent(ParentC parentComponent);
}
