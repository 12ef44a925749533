/*
 * Declares injection for MainActivity, in addition to what BaseActivityComponent declares, and
 * five plus methods that create the matches, chart, topscorer, news and extras fragment
 * components. Each overload is selected by its module parameter type, so a caller picks the
 * fragment component by the module it constructs.
 */
package de.elnonix.pocketliga.dagger.activity;

import de.elnonix.pocketliga.activities.MainActivity;
import de.elnonix.pocketliga.dagger.fragment.ChartFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.ChartFragmentModule;
import de.elnonix.pocketliga.dagger.fragment.ExtrasFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.ExtrasFragmentModule;
import de.elnonix.pocketliga.dagger.fragment.MatchesFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.MatchesFragmentModule;
import de.elnonix.pocketliga.dagger.fragment.NewsFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.NewsFragmentModule;
import de.elnonix.pocketliga.dagger.fragment.TopscorerFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.TopscorerFragmentModule;

public interface MainActivityComponent extends BaseActivityComponent{

    void inject(MainActivity mainActivity);

    /**
     * Every fragment module must be a distinct type, because two plus overloads with the same
     * parameter type could not coexist.
     */
    MatchesFragmentComponent plus(MatchesFragmentModule matchesFragmentModule);

    ChartFragmentComponent plus(ChartFragmentModule chartFragmentModule);

    TopscorerFragmentComponent plus(TopscorerFragmentModule topscorerFragmentModule);

    NewsFragmentComponent plus(NewsFragmentModule newsFragmentModule);

    ExtrasFragmentComponent plus(ExtrasFragmentModule extrasFragmentModule);
}
