/*
 * Base activity that adds an injected Tracker and a helper recording a launch from a notification.
 */
package de.elnonix.pocketliga.ui;

import com.google.common.primitives.Ints;

import de.elnonix.dagger2.app.DaggerAppCompatActivity;
import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.tracking.Tracker;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class TrackingActivity<ActC, AppC> extends DaggerAppCompatActivity<ActC, AppC> {

	private static final Logger LOG = LoggerFactory.getLogger(TrackingActivity.class.getSimpleName());
	
	@Inject
	Tracker tracker;

	/**
	 * matchId 0 selects the main-activity event array, any other id the live-ticker array;
	 * saturatedCast clamps the id into an int for the event value, so 5000000000 becomes
	 * 2147483647.
	 */
	protected void trackStartedByNotification(long matchId) {
		int resId;
		if (matchId == 0) {
			resId = R.array.track_action_mainactivity_started_by_notification;
		} else {
			resId = R.array.track_action_liveticker_started_by_notification;
		}
		
		tracker.trackEvent(resId, getString(R.string.track_label_push_match_id, matchId), Ints.saturatedCast(matchId));
	}
}
