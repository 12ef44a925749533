/*
 * Copies injected values straight into MatchesFragment's package-private fields, one static setter
 * per field; each setter only assigns its argument, with no checks.
 */
package de.elnonix.pocketliga.fragments;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import de.elnonix.pocketliga.content.PocketLigaDatabase;

public abstract class MatchesFragment_MembersInjector {
	
	public static void injectAdDimensions(MatchesFragment instance, AdSize[] adDimensions) {
		instance.adDimensions = adDimensions;
	}
	
	public static void injectAdRequest(
		MatchesFragment instance, AdManagerAdRequest adRequest) {
		instance.adRequest = adRequest;
	}
	
	public static void injectAdUnitId(MatchesFragment instance, String adUnitId) {
		instance.adUnitId = adUnitId;
	}
	
	public static void injectDb(MatchesFragment instance, PocketLigaDatabase db) {
		instance.db = db;
	}
}
