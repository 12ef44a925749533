/*
 * Assigns each dependency to the matching package-private @Inject field of MainActivity, with one
 * static method per field, nine in all, covering every such field. The fields must stay
 * non-private and in this package for these assignments to compile. The values need to be in place
 * before onCreate runs, since it uses debugTool, ratingTool, billingManager and others directly; a
 * null argument is stored as is.
 */
package de.elnonix.pocketliga.activities;

import de.elnonix.consent.ConsentTracker;
import de.elnonix.pocketliga.adapters.LeagueAdapter;
import de.elnonix.pocketliga.billing.BillingManager;
import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.tracking.Tracker;
import de.elnonix.pocketliga.utils.ImageResourceFinder;
import de.elnonix.pocketliga.utils.PocketLigaRatingTool;
import de.elnonix.pocketliga.utils.debug.DebugTool;

import rx.subjects.BehaviorSubject;

/**
 * Abstract and holding only static methods, so it is never instantiated.
 */
public abstract class MainActivity_MembersInjector {
	public static void injectPreferences(MainActivity instance, PocketLigaPreferences preferences) {
		instance.preferences = preferences;
	}

	public static void injectImageResourceFinder(MainActivity instance, ImageResourceFinder imageResourceFinder) {
		instance.imageResourceFinder = imageResourceFinder;
	}

	public static void injectConsentTracker(MainActivity instance, ConsentTracker consentTracker) {
		instance.consentTracker = consentTracker;
	}

	public static void injectAdStatusSubject(MainActivity instance, BehaviorSubject adStatusSubject) {
		instance.adStatusSubject = adStatusSubject;
	}

	public static void injectRatingTool(MainActivity instance, PocketLigaRatingTool ratingTool) {
		instance.ratingTool = ratingTool;
	}

	public static void injectBillingManager(MainActivity instance, BillingManager billingManager) {
		instance.billingManager = billingManager;
	}

	public static void injectTracker(MainActivity instance, Tracker tracker) {
		instance.tracker = tracker;
	}

	public static void injectDebugTool(MainActivity instance, DebugTool debugTool) {
		instance.debugTool = debugTool;
	}

	public static void injectLeagueAdapter(MainActivity instance, LeagueAdapter leagueAdapter) {
		instance.leagueAdapter = leagueAdapter;
	}
}
