/*
 * Declares injection for LiveTickerActivity and four plus methods, one per live ticker fragment
 * component. The overloads share a name and differ only in their module parameter type, so the
 * type of module passed decides which fragment component comes back.
 */
package de.elnonix.pocketliga.dagger.activity;

import de.elnonix.pocketliga.dagger.fragment.liveticker.LifeTickerDefaultFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.liveticker.LiveTickerFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.liveticker.LiveTickerFragmentModule;
import de.elnonix.pocketliga.dagger.fragment.liveticker.LiveTickerLineUpFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.liveticker.LiveTickerLineUpFragmentModule;
import de.elnonix.pocketliga.dagger.fragment.liveticker.LiveTickerOverviewFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.liveticker.LiveTickerOverviewFragmentModule;
import de.elnonix.pocketliga.ui.LiveTickerActivity;

public interface LiveTickerComponent {
    void inject(LiveTickerActivity liveTickerActivity);

    /**
     * Takes the fragment package's EmptyModule, so passing this package's EmptyModule matches none
     * of these overloads and does not compile.
     */
    LifeTickerDefaultFragmentComponent plus(de.elnonix.pocketliga.dagger.fragment.EmptyModule emptyModule);

    LiveTickerFragmentComponent plus(LiveTickerFragmentModule liveTickerFragmentModule);

    LiveTickerLineUpFragmentComponent plus(LiveTickerLineUpFragmentModule module);

    LiveTickerOverviewFragmentComponent plus(LiveTickerOverviewFragmentModule module);
}
