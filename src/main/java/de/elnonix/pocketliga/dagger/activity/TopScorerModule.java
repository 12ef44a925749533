/*
 * Binds an unqualified String in-feed ad unit id from the ad_infeed_topscorer_list string resource
 * and an AdManagerAdRequest made by calling build() on an injected base builder.
 */
package de.elnonix.pocketliga.dagger.activity;

import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import dagger.Provides;

import de.elnonix.pocketliga.R;

@dagger.Module
public class TopScorerModule {
  @Provides
  public String provideInFeedAdUnitId(Context context) {
    return context.getString(R.string.ad_infeed_topscorer_list);
  }

  @Provides
  public AdManagerAdRequest provideAdRequest(AdManagerAdRequest.Builder baseBuilder) {
    return baseBuilder.build();
  }
}
