/*
 * Static setters that assign the three injected ad fields of a LiveTickerFragment directly, which
 * requires those fields to stay non-private and in this package.
 */
package de.elnonix.pocketliga.fragments;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public abstract class LiveTickerFragment_MembersInjector {
  public static void injectAdUnitId(LiveTickerFragment instance, String adUnitId) {
    instance.adUnitId = adUnitId;
  }

  public static void injectAdDimension(LiveTickerFragment instance, AdSize[] adDimension) {
    instance.adDimension = adDimension;
  }

  public static void injectAdRequest(LiveTickerFragment instance, AdManagerAdRequest adRequest) {
    instance.adRequest = adRequest;
  }
}
