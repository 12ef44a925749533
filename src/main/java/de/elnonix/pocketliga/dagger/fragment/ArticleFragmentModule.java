/*
 * Dagger bindings for the article screen. They pass the shared ad request builder through and read
 * two ad unit ids from string resources through the given Context.
 */
package de.elnonix.pocketliga.dagger.fragment;

import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import dagger.Module;
import dagger.Provides;

import de.elnonix.pocketliga.R;

@Module
public class ArticleFragmentModule {

    /**
     * Returns the builder unbuilt and unchanged, so a caller can still add to it before building.
     */
    @Provides
    public AdManagerAdRequest.Builder provideAdRequest(AdManagerAdRequest.Builder baseBuilder) {
        return baseBuilder;
    }

    @Provides
    public String provideAdUnitId(Context context) {
        return context.getString(R.string.ad_banner_article);
    }

    @Provides
    public String provideInFeedAdUnitId(Context context) {
        return context.getString(R.string.ad_infeed_news_index);
    }
}
