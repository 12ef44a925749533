/*
 * Static setters that store each injected dependency in the matching package-visible @Inject field
 * of ArticleFragment, one method per field. Each one only assigns, with no null check.
 */
package de.elnonix.pocketliga.fragments;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import de.elnonix.pocketliga.tracking.TrackingSettingsProvider;
import de.elnonix.pocketliga.webservices.FreenetPortalClient;

public abstract class ArticleFragment_MembersInjector {
    public static void injectFreenetPortalClient(ArticleFragment instance, FreenetPortalClient freenetPortalClient) {
        instance.freenetPortalClient = freenetPortalClient;
    }

    /**
     * The array is stored as the same reference, not copied.
     */
    public static void injectAdDimensions(ArticleFragment instance, AdSize[] adDimensions) {
        instance.adDimensions = adDimensions;
    }

    public static void injectAdRequestBuilder(ArticleFragment instance, AdManagerAdRequest.Builder adRequestBuilder) {
        instance.adRequestBuilder = adRequestBuilder;
    }

    public static void injectAdUnitId(ArticleFragment instance, String adUnitId) {
        instance.adUnitId = adUnitId;
    }

    /**
     * This provider is the one ArticleFragment hands to its Taboola ad delegate.
     */
    public static void injectTaboolaSettingsProvider(ArticleFragment instance, TrackingSettingsProvider taboolaSettingsProvider){
      instance.taboolaSettingsProvider = taboolaSettingsProvider;
    }
}
