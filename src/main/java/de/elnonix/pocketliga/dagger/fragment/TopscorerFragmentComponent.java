package de.elnonix.pocketliga.dagger.fragment;

import de.elnonix.pocketliga.fragments.TopscorerFragment;

/**
 * TopscorerFragment:
 * Legt das TopscorerFragment als injectables Objekt fest.
 */
public interface TopscorerFragmentComponent {
    /**
     * Fills the injectable fields of the given TopscorerFragment from this component's bindings.
     */
    void inject(TopscorerFragment fragment);
}
