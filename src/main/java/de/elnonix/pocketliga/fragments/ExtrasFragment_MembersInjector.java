/*
 * Static setters that each write one dependency into an ExtrasFragment's package-private field:
 * the tracker, the billing manager, the consent tracker, the ad unit id, the ad request and the ad
 * sizes. They keep no state, do no checking and can run in any order, and a null argument leaves
 * that field null. The bound purchaseLayout view is not set here.
 */
package de.elnonix.pocketliga.fragments;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import de.elnonix.consent.ConsentTracker;
import de.elnonix.pocketliga.billing.BillingManager;
import de.elnonix.pocketliga.tracking.Tracker;

public abstract class ExtrasFragment_MembersInjector
{
    public static void injectTracker(ExtrasFragment instance, Tracker tracker) {
        instance.tracker = tracker;
    }

    public static void injectBillingManager(ExtrasFragment instance,
            BillingManager billingManager) {
        instance.billingManager = billingManager;
    }

    public static void injectConsentTracker(ExtrasFragment instance,
            ConsentTracker consentTracker) {
        instance.consentTracker = consentTracker;
    }

    public static void injectAdUnitId(ExtrasFragment instance, String adUnitId) {
        instance.adUnitId = adUnitId;
    }

    public static void injectAdRequest(ExtrasFragment instance,
            AdManagerAdRequest adRequest) {
        instance.adRequest = adRequest;
    }

    public static void injectAdDimensions(ExtrasFragment instance,
            AdSize[] adDimensions) {
        instance.adDimensions = adDimensions;
    }
}
