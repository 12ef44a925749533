/*
 * Writes each dependency straight into the matching package-private @Inject field of
 * TeamListFragment, with one static method per field. The class must share the fragment's package
 * for those writes to compile. No argument is checked, so a null is stored as it is.
 */
package de.elnonix.pocketliga.fragments;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.tracking.Tracker;
import de.elnonix.pocketliga.webservices.SportServiceClient;

public abstract class TeamListFragment_MembersInjector {
	public static void injectAdDimensions(TeamListFragment instance, AdSize[] adDimensions) {
		instance.adDimensions = adDimensions;
	}

	public static void injectAdRequest(TeamListFragment instance, AdManagerAdRequest adRequest) {
		instance.adRequest = adRequest;
	}

	public static void injectAdUnitId(TeamListFragment instance, String adUnitId) {
		instance.adUnitId = adUnitId;
	}

	public static void injectDatabase(TeamListFragment instance, PocketLigaDatabase database) {
		instance.database = database;
	}

	public static void injectSportServiceClient(
					TeamListFragment instance, SportServiceClient sportServiceClient) {
		instance.sportServiceClient = sportServiceClient;
	}

	public static void injectTracker(TeamListFragment instance, Tracker tracker) {
		instance.tracker = tracker;
	}
}
