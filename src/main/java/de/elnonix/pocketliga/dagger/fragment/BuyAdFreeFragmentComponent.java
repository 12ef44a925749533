/*
 * Declares one member-injection entry point for BuyAdFreeFragment.
 */
package de.elnonix.pocketliga.dagger.fragment;

import de.elnonix.pocketliga.fragments.BuyAdFreeFragment;

public interface BuyAdFreeFragmentComponent {
    void inject(BuyAdFreeFragment fragment);
}
