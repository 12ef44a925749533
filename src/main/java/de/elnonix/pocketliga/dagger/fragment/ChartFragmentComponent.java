/*
 * Declares one member-injection entry point for ChartFragment.
 */
package de.elnonix.pocketliga.dagger.fragment;

import de.elnonix.pocketliga.fragments.ChartFragment;

public interface ChartFragmentComponent {
    void inject(ChartFragment fragment);
}
