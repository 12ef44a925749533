/*
 * Dagger module binding two values: the banner ad unit id, read from the ad_banner_rest string
 * resource, and an AdManagerAdRequest built from an injected base builder.
 */
package de.elnonix.pocketliga.dagger.fragment;

import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import dagger.Provides;

import de.elnonix.pocketliga.R;

@dagger.Module
public class PlayerFragmentModule {

    @Provides
    public String provideAdUnitId(final Context context) {
        return context.getString(R.string.ad_banner_rest);
    }

    @Provides
    public AdManagerAdRequest provideAdRequest(final AdManagerAdRequest.Builder baseBuilder) {
        return baseBuilder.build();
    }

}
