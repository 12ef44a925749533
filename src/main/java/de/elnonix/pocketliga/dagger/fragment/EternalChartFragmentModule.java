/*
 * Dagger bindings for the eternal chart screen. It builds the shared ad request builder into a
 * request and reads the banner ad unit id from a string resource.
 */
package de.elnonix.pocketliga.dagger.fragment;

import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import dagger.Module;
import dagger.Provides;

import de.elnonix.pocketliga.R;

@Module
public class EternalChartFragmentModule {

    @Provides
    public AdManagerAdRequest provideAdRequest(AdManagerAdRequest.Builder baseBuilder) {
        return baseBuilder.build();
    }

    @Provides
    public String provideAdUnitId(Context context) {
        return context.getString(R.string.ad_banner_rest);
    }
}
