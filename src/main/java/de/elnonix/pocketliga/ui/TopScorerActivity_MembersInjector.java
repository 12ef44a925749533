/*
 * Static setters assign TopScorerActivity's five @Inject fields: tracker, ad request, ad status
 * subject, in-feed ad unit id and in-feed ad sizes. The last four are passed to the
 * TopScorerAdapter on the first load. They write the package-private fields directly, so those
 * fields cannot be made private.
 */
package de.elnonix.pocketliga.ui;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import de.elnonix.pocketliga.tracking.Tracker;

import rx.subjects.BehaviorSubject;

public abstract class TopScorerActivity_MembersInjector {

    public static void injectInFeedAdDimensions(TopScorerActivity instance, AdSize[] inFeedAdDimensions) {
        instance.inFeedAdDimensions = inFeedAdDimensions;
    }

    public static void injectInFeedAdUnitId(TopScorerActivity instance, String inFeedAdUnitId) {
        instance.inFeedAdUnitId = inFeedAdUnitId;
    }

    public static void injectAdRequest(TopScorerActivity instance, AdManagerAdRequest adRequest) {
        instance.adRequest = adRequest;
    }

    public static void injectTracker(TopScorerActivity instance, Tracker tracker) {
        instance.tracker = tracker;
    }

    public static void injectAdStatusSubject(TopScorerActivity instance, BehaviorSubject adStatusSubject) {
        instance.adStatusSubject = adStatusSubject;
    }
}
