/*
 * Static setters that assign each injected dependency straight to the matching package-visible
 * field of a NewsFragment, one method per field: the portal client, the ad request, and the sizes
 * and unit id for the top ad and for in-feed ads. They do no checks, so a null argument is stored
 * as is and any earlier value is overwritten.
 */
package de.elnonix.pocketliga.fragments;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import de.elnonix.pocketliga.webservices.FreenetPortalClient;

public abstract class NewsFragment_MembersInjector {
  public static void injectFreenetPortalClient(NewsFragment newsFragment, FreenetPortalClient freenetPortalClient) {
    newsFragment.freenetPortalClient = freenetPortalClient;
  }

  public static void injectAdRequest(NewsFragment newsFragment, AdManagerAdRequest adRequest) {
    newsFragment.adRequest = adRequest;
  }

  public static void injectAdDimensions(NewsFragment newsFragment, AdSize[] adSizes) {
    newsFragment.adDimensions = adSizes;
  }

  public static void injectAdUnitId(NewsFragment newsFragment, String adUnitId) {
    newsFragment.adUnitId = adUnitId;
  }

  public static void injectInFeedAdDimensions(NewsFragment newsFragment, AdSize[] adSizes) {
    newsFragment.inFeedAdDimensions = adSizes;
  }

  public static void injectInFeedAdUnitId(NewsFragment newsFragment, String adUnitId) {
    newsFragment.inFeedAdUnitId = adUnitId;
  }
}
