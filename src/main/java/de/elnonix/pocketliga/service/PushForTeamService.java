/*
 * Toggles push notifications for one team on a background job and broadcasts the outcome locally.
 * startActionPushForTeam stores the team id in the intent, and onHandleWork reads it back. Only a
 * positive id leads to handleActionPushForTeam. That method loads the team for its name, flips the
 * subscription through C2DMManager and sends a pushForTeam broadcast with a toast text matching
 * the result.
 */
package de.elnonix.pocketliga.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.common.primitives.Ints;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.c2dm.C2DMManager;
import de.elnonix.pocketliga.classes.QueueItem;
import de.elnonix.pocketliga.content.DatabaseUtils;
import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.entities.TeamObject;
import de.elnonix.pocketliga.utils.Utils;

import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A {@link JobIntentService} that toggles push notifications for a single team and
 * broadcasts the result.
 */
public class PushForTeamService extends JobIntentService {

	private static final Logger LOG = LoggerFactory.getLogger(PushForTeamService.class.getName());

	private void handleActionPushForTeam(long teamId) {

		// Opened here and closed in the finally block, so the close happens on success and after
		// an SQLException alike.
		PocketLigaDatabase db = DatabaseUtils.getInstance().openDatabase(this);
		try {
			TeamObject team = db.aquireDao(TeamObject.class).queryForId(teamId);

			final String teamName = team.name;
			// checkedCast throws IllegalArgumentException for ids beyond the int range; the int
			// serves as the tracking value.
			final int id = Ints.checkedCast(teamId);

			// push for one team
			Intent returnIntent = new Intent();
			returnIntent.setAction("pushForTeam");

			QueueItem.Action result = C2DMManager.getInstance().toggleSubscriptionForTeamNotifications(teamId, null);
			switch (result) {
			case SUBSCRIBE:
				Utils.enrichWithToastAndTracking(returnIntent, getString(R.string.alarm_team_active, teamName), R.array.track_action_push_team, id);
				break;
			case UN_SUBSCRIBE:
				Utils.enrichWithToastAndTracking(returnIntent, getString(R.string.alarm_team_inactive, teamName), -1, id);
				break;
			// For any other result the broadcast still goes out, with only its action set.
			default:
				// NOTHING
			}
			LocalBroadcastManager.getInstance(PushForTeamService.this).sendBroadcast(returnIntent);
		} catch (SQLException e) {
			LOG.error("Error: SQLException", e);
		} finally {
			DatabaseUtils.getInstance().closeDatabase();
		}

	}

	/**
	 * Enqueues work to toggle push notifications for the given team.
	 */
	public static void startActionPushForTeam(Context context, long teamId) {
		Intent intent = new Intent(context, PushForTeamService.class);
		intent.putExtra("de.elnonix.pocketliga.service.extra.TEAMID", teamId);
		JobIntentService.enqueueWork(context, PushForTeamService.class, 7135, intent);
	}

	

	@Override
	protected void onHandleWork(Intent workIntent) {
		// push for one team
		final long teamId = workIntent.getLongExtra("de.elnonix.pocketliga.service.extra.TEAMID", -1);
		// The default of -1 for a missing extra, and any zero or negative id, skips the work
		// entirely, so nothing is broadcast.
		if (teamId > 0) {
			handleActionPushForTeam(teamId);
		}
	}
}
