/*
 * Sends app analytics to two back ends: Firebase Analytics, which is gated by a stored opt-out
 * flag, and IVW screen views through IvwTracker. Callers get an instance from newInstance, which
 * builds a fresh one on each call, and the constructor at once pushes the stored Firebase opt-out
 * into the SDK. Events arrive as string-array resource ids holding category, action and label, and
 * are flattened into one Firebase event name. Page views resolve a string resource and go to IVW
 * first, then to Firebase only while it is not opted out. The opt-out setters save the inverted
 * flag in preferences before changing the live SDK or IVW session.
 */
package de.elnonix.pocketliga.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.content.PocketLigaPreferences;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of the {@link Tracker} interface.
 *
 */
public class PocketLigaAnalyticsTracker implements Tracker {

	private static final Logger LOG = LoggerFactory.getLogger(PocketLigaAnalyticsTracker.class.getSimpleName());

	private final Context context;
	private final PocketLigaPreferences preferences;
	private final FirebaseAnalytics firebaseAnalytics;
	private final IvwTracker ivwTracker;

	private PocketLigaAnalyticsTracker(final Context context,
									   final PocketLigaPreferences preferences) {
		this.context = context;
		this.preferences = preferences;
		this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
		this.ivwTracker = IvwTracker.getInstance(context);
		// Applies a saved opt-out at construction, so collection matches the preference before any
		// event is logged.
		applyFirebaseAnalyticsTrackingPreferenceToTracker();
	}

	private void applyFirebaseAnalyticsTrackingPreferenceToTracker() {
		firebaseAnalytics.setAnalyticsCollectionEnabled(isFirebaseAnalyticsTrackingEnabled());
	}

	private Bundle createEventParams(final String eventLabel, final int eventValue) {
		Bundle eventParams = new Bundle(2);
		eventParams.putString("label", eventLabel);
		// Firebase's standard value key carries the number, while the label goes under the plain
		// key "label".
		eventParams.putInt(FirebaseAnalytics.Param.VALUE, eventValue);
		return eventParams;
	}

	/**
	 * Gets a new tracker instance tracker.
	 *
	 * @param context the context
	 * @param preferences the preferences
	 * @return the tracker instance
	 */
	public static Tracker newInstance(final Context context, final PocketLigaPreferences preferences) {
		return new PocketLigaAnalyticsTracker(context, preferences);
	}

	/**
	 * Collects custom user properties that are tracked on a permanent basis.
	 */
	private void prepare() {
		// Stays null if the package lookup fails, so AppVersion is then set with a null value.
		String versionName = null;
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// unlikely to happen... just proceed by continuing to work with null value
		}
		firebaseAnalytics.setUserProperty("AppVersion", versionName);
		// The league id is stored as text, e.g. 3 becomes "3".
		firebaseAnalytics.setUserProperty("League", String.valueOf(preferences.getSelectedLeagueId()));
	}

	private void trackEvent(final String category, final String action, final String label, final int value) {
		// Joins with an underscore, e.g. category "news" and action "share" give "news_share".
		trackEvent(category + "_" + action, label, value);
	}

	private void trackEvent(final String action, final String label, final int value) {
		if (isFirebaseAnalyticsTrackingEnabled()) {
			// Locale.UK keeps the %d number formatting the same whatever the device locale is.
			LOG.info(String.format(Locale.UK, "track click event name '%s' label '%s' value '%d'", action, label, value));
			// Strips every non-word character, e.g. "news_article share!" becomes
			// "news_articleshare"; underscores and digits survive.
			String eventName = action.replaceAll("\\W", "");
			firebaseAnalytics.logEvent(eventName, createEventParams(label, value));
		}
	}

	private void trackPageViewFirebaseAnalytics(final Activity activity, final String screenId) {
		if (isFirebaseAnalyticsTrackingEnabled()) {
			LOG.info("track screen view (firebase) {}", screenId);
			// Refreshes the AppVersion and League user properties, so each screen view carries the
			// league selected at that moment.
			prepare();
			firebaseAnalytics.setCurrentScreen(activity, screenId, null);
		}
	}

	private void trackPageViewIvw(final String screenId) {
		ivwTracker.trackScreenView(screenId);
	}

	@Override
	public void enableOrDisableFirebaseAnalyticsTracking(final boolean tracking) {
		// The preference stores opt-out, so the flag is inverted: enabling stores false. It is
		// stored first, so later isFirebaseAnalyticsTrackingEnabled checks agree with the SDK
		// state.
		preferences.setFirebaseAnalyticsOptOutState(!tracking);
		firebaseAnalytics.setAnalyticsCollectionEnabled(tracking);
	}

	@Override
	public void enableOrDisableIvw(final boolean tracking) {
		preferences.setIvwOptOutState(!tracking);
		// Restarting the session applies the new privacy setting, because IvwTracker chooses that
		// setting only while it initialises a session.
		ivwTracker.resetIvwTrackingSession(tracking);
	}

	public boolean isFirebaseAnalyticsTrackingDisabled() {
		return preferences.getFirebaseAnalyticsOptOutState();
	}

	public boolean isFirebaseAnalyticsTrackingEnabled() {
		return !isFirebaseAnalyticsTrackingDisabled();
	}

	@Override
	public void trackEvent(final int event, final int value) {
		final String[] eventArray = context.getResources().getStringArray(event);
		// The array resource must hold exactly category, action and label; any other length logs a
		// warning and sends nothing.
		if (eventArray.length != 3) {
			LOG.warn("Tracker event array values must be of length 3 with values for category, action and label.");
		} else {
			trackEvent(eventArray[0], eventArray[1], eventArray[2], value);
		}
	}

	@Override
	public void trackEvent(final int event, final String label, final int value) {
		final String[] eventArray = context.getResources().getStringArray(event);
		// Uses only the first two array entries; the label passed in by the caller replaces the
		// third.
		trackEvent(eventArray[0], eventArray[1], label, value);
	}

	@Override
	public void trackLeagueChange(final int leagueId) {
		if (isFirebaseAnalyticsTrackingEnabled()) {
			trackEvent(context.getString(R.string.track_action_change_league), Integer.toString(leagueId), 1);
		}
	}

	@Override
	public void trackPageView(final Activity activity, final int screenId) {
		final String stringId = context.getString(screenId);
		// IVW receives the view even when Firebase is opted out; the IVW opt-out works through the
		// session privacy setting instead.
		trackPageViewIvw(stringId);
		trackPageViewFirebaseAnalytics(activity, stringId);
	}

}
