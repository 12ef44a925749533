/*
 * Supplies the overview fragment's banner ad unit id and ad request. The id comes from the same
 * string resource used by the other live-ticker modules, and the request is built from an injected
 * builder.
 */
package de.elnonix.pocketliga.dagger.fragment.liveticker;

import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import dagger.Module;
import dagger.Provides;

import de.elnonix.pocketliga.R;

@Module
public class LiveTickerOverviewFragmentModule
{
    @Provides
    public String provideAdUnitId(Context context)
    {
        return context.getString(R.string.ad_banner_gameday_liveticker);
    }

    @Provides
    public AdManagerAdRequest provideAdRequest(AdManagerAdRequest.Builder aAdManagerAdRequest)
    {
        // Unscoped, so each injection triggers its own build() on whatever builder the graph hands
        // over.
        return aAdManagerAdRequest.build();
    }
}
