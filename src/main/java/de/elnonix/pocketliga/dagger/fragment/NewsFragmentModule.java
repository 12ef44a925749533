/*
 * Dagger bindings for the news screen. It builds the shared ad request builder into a request and
 * reads a banner and an in-feed ad unit id from string resources.
 */
package de.elnonix.pocketliga.dagger.fragment;

import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import dagger.Module;
import dagger.Provides;

import de.elnonix.pocketliga.R;

@Module
public class NewsFragmentModule {

    @Provides
    public AdManagerAdRequest provideAdRequest(AdManagerAdRequest.Builder baseBuilder) {
        return baseBuilder.build();
    }

    @Provides
    public String provideAdUnitId(Context context) {
        return context.getString(R.string.ad_banner_news_index);
    }

    @Provides
    public String provideInFeedAdUnitId(Context context) {
        return context.getString(R.string.ad_infeed_news_index);
    }
}
