/*
 * Declares one member-injection entry point for MatchesFragment.
 */
package de.elnonix.pocketliga.dagger.fragment;

import de.elnonix.pocketliga.fragments.MatchesFragment;

public interface MatchesFragmentComponent {
    void inject(MatchesFragment fragment);
}
