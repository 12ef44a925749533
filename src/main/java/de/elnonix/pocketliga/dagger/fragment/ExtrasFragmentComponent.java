/*
 * Declares one member-injection entry point for ExtrasFragment.
 */
package de.elnonix.pocketliga.dagger.fragment;

import de.elnonix.pocketliga.fragments.ExtrasFragment;

public interface ExtrasFragmentComponent {
    void inject(ExtrasFragment fragment);
}
