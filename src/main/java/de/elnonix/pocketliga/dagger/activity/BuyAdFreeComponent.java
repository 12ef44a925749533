/*
 * Declares injection for the ad-free purchase screen: inject fills the activity, and plus creates
 * a child component for its fragment from a BuyAdFreeFragmentModule.
 */
package de.elnonix.pocketliga.dagger.activity;

import de.elnonix.pocketliga.dagger.fragment.BuyAdFreeFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.BuyAdFreeFragmentModule;
import de.elnonix.pocketliga.ui.BuyAdFreeActivity;

public interface BuyAdFreeComponent {
    BuyAdFreeFragmentComponent plus(BuyAdFreeFragmentModule module);

    void inject(BuyAdFreeActivity activity);
}
