package de.elnonix.pocketliga.tracking;

/**
 * Collects methods related to optional tracking.
 */
public interface OptionalTracker {

	/**
	 * Enables or disables the firebase analytics tracking.
	 *
	 * @param tracking whether to enable firebase analytics tracking
	 */
	void enableOrDisableFirebaseAnalyticsTracking(boolean tracking);

	/**
	 * Enables or disables the ivw tracking.
	 *
	 * @param tracking whether to enable ivw tracking
	 */
	void enableOrDisableIvw(boolean tracking);

}
