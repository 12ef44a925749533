package de.elnonix.pocketliga.tracking;

import android.app.Activity;

/**
 * Collects methods related to required tracking.
 */
public interface RequiredTracker {

	/**
	 * Tracks an event.
	 *
	 * @param eventResId the resource to track
	 * @param value the tracking value
	 */
	void trackEvent(int eventResId, int value);

	/**
	 * Tracks an event.
	 *
	 * @param eventResId the resource to track
	 * @param label the tracking label
	 * @param value the tracking value
	 */
	void trackEvent(int eventResId, String label, int value);

	/**
	 * Tracks an league change.
	 *
	 * @param leagueId the league id
	 */
	void trackLeagueChange(int leagueId);

	/**
	 * Tracks a page view.
	 *
	 * @param activity the Activity
	 * @param screenId the screen id
	 */
	void trackPageView(final Activity activity, final int screenId);

}
