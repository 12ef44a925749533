/*
 * Static helpers that write the fragment's three injected ad fields directly. This works because
 * those fields are package-private and the helpers are in the same package.
 */
package de.elnonix.pocketliga.fragments;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public abstract class LiveTickerOverviewFragment_MembersInjector {
	public static void injectAdDimension(LiveTickerOverviewFragment instance, AdSize[] adDimension) {
		instance.adDimension = adDimension;
	}

	public static void injectAdRequest(LiveTickerOverviewFragment instance, AdManagerAdRequest adRequest) {
		instance.adRequest = adRequest;
	}

	public static void injectAdUnitId(LiveTickerOverviewFragment instance, String adUnitId) {
		instance.adUnitId = adUnitId;
	}
}
