/*
 * Declares injection for EternalChartActivity and a plus method that turns an
 * EternalChartFragmentModule into an EternalChartFragmentComponent.
 */
package de.elnonix.pocketliga.dagger.activity;

import de.elnonix.pocketliga.dagger.fragment.EternalChartFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.EternalChartFragmentModule;
import de.elnonix.pocketliga.ui.EternalChartActivity;

public interface EternalChartComponent {
    void inject(EternalChartActivity eternalChartActivity);

    EternalChartFragmentComponent plus(EternalChartFragmentModule eternalChartFragmentModule);
}
