package de.elnonix.pocketliga.dagger.fragment;

import de.elnonix.pocketliga.fragments.TeamListFragment;

/**
 * TeamListFragment:
 * Legt das TeamListFragment als injectables Objekt fest.
 */
public interface TeamListFragmentComponent {
    /**
     * Fills the injectable fields of the given TeamListFragment from this component's bindings.
     */
    void inject(TeamListFragment fragment);
}
