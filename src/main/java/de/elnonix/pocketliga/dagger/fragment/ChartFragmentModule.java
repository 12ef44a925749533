/*
 * Dagger bindings for the chart screen. The shared ad request builder is turned into a finished
 * request, and the banner ad unit id is read from a string resource.
 */
package de.elnonix.pocketliga.dagger.fragment;

import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import dagger.Module;
import dagger.Provides;

import de.elnonix.pocketliga.R;

@Module
public class ChartFragmentModule {

    @Provides
    public AdManagerAdRequest provideAdRequest(AdManagerAdRequest.Builder baseBuilder) {
        return baseBuilder.build();
    }

    @Provides
    public String provideAdUnitId(Context context) {
        return context.getString(R.string.ad_banner_teams_chart);
    }
}
