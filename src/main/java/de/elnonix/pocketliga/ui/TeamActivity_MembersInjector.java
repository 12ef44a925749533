/*
 * Static setters assign TeamActivity's four @Inject fields: ad sizes, ad unit id, ad request and
 * tracker. They write the package-private fields directly, so those fields cannot be made private.
 */
package de.elnonix.pocketliga.ui;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import de.elnonix.pocketliga.tracking.Tracker;

public abstract class TeamActivity_MembersInjector {

    public static void injectAdDimensions(TeamActivity instance, AdSize[] adDimensions) {
        instance.adDimensions = adDimensions;
    }

    public static void injectAdUnitId(TeamActivity instance, String adUnitId) {
        instance.adUnitId = adUnitId;
    }

    public static void injectAdRequest(TeamActivity instance, AdManagerAdRequest adRequest) {
        instance.adRequest = adRequest;
    }

    public static void injectTracker(TeamActivity instance, Tracker tracker) {
        instance.tracker = tracker;
    }
}
