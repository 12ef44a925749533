/*
 * A list fragment attached to the live ticker activity's dependency graph. Its only effects are
 * injecting itself and deriving its component from the LiveTickerComponent with an EmptyModule;
 * the ad, item-click, refresh and preference callbacks do nothing.
 */
package de.elnonix.pocketliga.fragments;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import de.elnonix.pocketliga.dagger.activity.LiveTickerComponent;
import de.elnonix.pocketliga.dagger.fragment.EmptyModule;
import de.elnonix.pocketliga.dagger.fragment.liveticker.LifeTickerDefaultFragmentComponent;

public class LifeTickerDefaultFragment
    extends
    PocketLigaListFragment<LifeTickerDefaultFragmentComponent, LiveTickerComponent>
    implements ReloadableAdsFragment
{
    @Override
    public void createAds() {

    }

    @Override
    protected void onInject(final LifeTickerDefaultFragmentComponent component) {
        component.inject(this);
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position,
            final long id)
    {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences,
        final String key)
    {

    }

    /**
     * Builds this fragment's component as a subcomponent of the activity component through plus.
     */
    @Override
    public LifeTickerDefaultFragmentComponent setupComponent(final LiveTickerComponent activityComponent) {
        return activityComponent.plus(new EmptyModule());
    }
}
