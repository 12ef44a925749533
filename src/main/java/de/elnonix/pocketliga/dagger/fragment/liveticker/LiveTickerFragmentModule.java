/*
 * Supplies the live-ticker fragment's banner ad unit id, read from a string resource, and a
 * finished ad request built from an injected AdManagerAdRequest.Builder.
 */
package de.elnonix.pocketliga.dagger.fragment.liveticker;

import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import dagger.Module;
import dagger.Provides;

import de.elnonix.pocketliga.R;

@Module
public class LiveTickerFragmentModule
{
    @Provides
    public String provideAdUnitId(Context context)
    {
        return context.getString(R.string.ad_banner_gameday_liveticker);
    }

    @Provides
    public AdManagerAdRequest provideAdRequest(AdManagerAdRequest.Builder aAdManagerAdRequest)
    {
        // build() runs on every provision because no scope caches the result, so each injection
        // gets a freshly built request.
        return aAdManagerAdRequest.build();
    }
}
