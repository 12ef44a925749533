/*
 * Provides one static setter for each @Inject field of TopscorerFragment, and each setter assigns
 * its argument directly. The class must sit in the fragment's package to write those
 * package-private fields.
 */
package de.elnonix.pocketliga.fragments;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public abstract class TopscorerFragment_MembersInjector {
	public static void injectAdDimensions(TopscorerFragment instance, AdSize[] adDimensions) {
		instance.adDimensions = adDimensions;
	}

	public static void injectAdRequest(TopscorerFragment instance, AdManagerAdRequest adRequest) {
		instance.adRequest = adRequest;
	}

	public static void injectAdUnitId(TopscorerFragment instance, String adUnitId) {
		instance.adUnitId = adUnitId;
	}

	public static void injectInFeedAdDimensions(
					TopscorerFragment instance, AdSize[] inFeedAdDimensions) {
		instance.inFeedAdDimensions = inFeedAdDimensions;
	}

	public static void injectInFeedAdUnitId(TopscorerFragment instance, String inFeedAdUnitId) {
		instance.inFeedAdUnitId = inFeedAdUnitId;
	}
}
