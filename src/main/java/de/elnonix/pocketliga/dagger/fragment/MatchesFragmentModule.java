/*
 * Dagger bindings for the matches screen. The banner string resource id is set by the code that
 * constructs the module, so the module has to be created with that id rather than without
 * arguments.
 */
package de.elnonix.pocketliga.dagger.fragment;

import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import dagger.Module;
import dagger.Provides;

@Module
public class MatchesFragmentModule {

    /**
     * Resource id passed to getString. An id with no string resource behind it makes
     * provideAdUnitId throw.
     */
    private final int bannerStringResId;

    public MatchesFragmentModule(int bannerStringResId) {
        this.bannerStringResId = bannerStringResId;
    }

    @Provides
    public AdManagerAdRequest provideAdRequest(AdManagerAdRequest.Builder baseBuilder) {
        return baseBuilder.build();
    }

    @Provides
    public String provideAdUnitId(Context context) {
        return context.getString(bannerStringResId);
    }
}
