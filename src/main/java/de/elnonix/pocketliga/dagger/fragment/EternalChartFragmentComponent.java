/*
 * Declares one member-injection entry point for EternalChartFragment.
 */
package de.elnonix.pocketliga.dagger.fragment;

import de.elnonix.pocketliga.fragments.EternalChartFragment;

public interface EternalChartFragmentComponent {
    void inject(EternalChartFragment fragment);
}
