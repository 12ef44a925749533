package de.elnonix.pocketliga.dagger.fragment;

import de.elnonix.pocketliga.fragments.AbstractPlayerFragment;

/**
 * PlayerFragment:
 * Legt das PlayerFragment als injectables Objekt fest.
 */
public interface PlayerFragmentComponent {
    /**
     * Only fields declared on AbstractPlayerFragment are injected, even when a subclass is passed.
     */
    void inject(AbstractPlayerFragment fragment);
}
