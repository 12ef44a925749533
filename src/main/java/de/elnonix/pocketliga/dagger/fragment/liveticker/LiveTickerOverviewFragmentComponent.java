/*
 * Declares the one method that injects dependencies into a LiveTickerOverviewFragment.
 */
package de.elnonix.pocketliga.dagger.fragment.liveticker;

import de.elnonix.pocketliga.fragments.LiveTickerOverviewFragment;

public interface LiveTickerOverviewFragmentComponent
{
    void inject(LiveTickerOverviewFragment liveTickerOverviewFragment);
}
