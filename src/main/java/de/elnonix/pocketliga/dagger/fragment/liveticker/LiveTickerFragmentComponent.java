/*
 * Declares the one method that injects dependencies into a LiveTickerFragment.
 */
package de.elnonix.pocketliga.dagger.fragment.liveticker;

import de.elnonix.pocketliga.fragments.LiveTickerFragment;

public interface LiveTickerFragmentComponent
{
    void inject(LiveTickerFragment liveTickerFragment);
}
