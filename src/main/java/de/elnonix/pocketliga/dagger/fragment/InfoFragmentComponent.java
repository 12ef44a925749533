/*
 * Declares one member-injection entry point for InfoFragment.
 */
package de.elnonix.pocketliga.dagger.fragment;

import de.elnonix.pocketliga.fragments.InfoFragment;

public interface InfoFragmentComponent {
    void inject(InfoFragment fragment);
}
