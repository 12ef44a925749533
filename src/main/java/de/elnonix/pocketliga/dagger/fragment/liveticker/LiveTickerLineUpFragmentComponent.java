/*
 * Declares the one method that injects dependencies into a LiveTickerLineUpFragment.
 */
package de.elnonix.pocketliga.dagger.fragment.liveticker;

import de.elnonix.pocketliga.fragments.LiveTickerLineUpFragment;

public interface LiveTickerLineUpFragmentComponent
{
    void inject(LiveTickerLineUpFragment liveTickerLineUpFragment);
}
