/*
 * Dagger module with three bindings: a banner ad unit id from ad_banner_topscorer_list, an in-feed
 * ad unit id from ad_infeed_topscorer_list, and an AdManagerAdRequest built from an injected base
 * builder.
 */
package de.elnonix.pocketliga.dagger.fragment;

import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import dagger.Provides;

import de.elnonix.pocketliga.R;

@dagger.Module
public class TopscorerFragmentModule {

    @Provides
    public String provideAdUnitId(final Context context) {
        return context.getString(R.string.ad_banner_topscorer_list);
    }

    @Provides
    public String provideInFeedAdUnitId(final Context context) {
        return context.getString(R.string.ad_infeed_topscorer_list);
    }

    @Provides
    public AdManagerAdRequest provideAdRequest(final AdManagerAdRequest.Builder baseBuilder) {
        return baseBuilder.build();
    }

}
