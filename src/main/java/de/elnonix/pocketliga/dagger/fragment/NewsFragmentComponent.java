/*
 * Declares one member-injection entry point for NewsFragment.
 */
package de.elnonix.pocketliga.dagger.fragment;

import de.elnonix.pocketliga.fragments.NewsFragment;

public interface NewsFragmentComponent {
    void inject(NewsFragment newsFragment);
}
