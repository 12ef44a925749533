/*
 * Declares the single method that fills a LifeTickerDefaultFragment's injected dependencies.
 */
package de.elnonix.pocketliga.dagger.fragment.liveticker;

import de.elnonix.pocketliga.fragments.LifeTickerDefaultFragment;

public interface LifeTickerDefaultFragmentComponent
{
    void inject(LifeTickerDefaultFragment lifeTickerDefaultFragment);
}
