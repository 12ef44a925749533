/*
 * Static setters that write the three injected ad fields of a LiveTickerLineUpFragment directly,
 * so those fields have to stay non-private and within this package.
 */
package de.elnonix.pocketliga.fragments;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public abstract class LiveTickerLineUpFragment_MembersInjector {
  public static void injectAdUnitId(LiveTickerLineUpFragment instance, String adUnitId) {
    instance.adUnitId = adUnitId;
  }

  public static void injectAdDimension(LiveTickerLineUpFragment instance, AdSize[] adDimension) {
    instance.adDimension = adDimension;
  }

  public static void injectAdRequest(LiveTickerLineUpFragment instance,
      AdManagerAdRequest adRequest) {
    instance.adRequest = adRequest;
  }
}
