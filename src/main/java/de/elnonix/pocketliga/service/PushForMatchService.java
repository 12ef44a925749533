/*
 * Toggles push notifications for one match on a background job and reports the outcome through
 * local broadcasts. startActionPushForMatch puts the match id into the intent. onHandleWork reads
 * it back and handleActionPushForMatch loads the MatchDayObject with the injected database. invoke
 * then picks one of three outcomes. An ended match gets a pushForEndedMatch broadcast. If one of
 * the match's teams is already registered, a dialog broadcast is sent. Otherwise the match
 * subscription is toggled and two intents are broadcast. The database comes from the component
 * built in setupComponent and applied in onInject.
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
import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.dagger.app.ApplicationComponent;
import de.elnonix.pocketliga.dagger.service.GenericServiceComponent;
import de.elnonix.pocketliga.dagger.service.GenericServiceModule;
import de.elnonix.pocketliga.entities.MatchDayObject;
import de.elnonix.pocketliga.utils.DatabaseFetchGenericObjectTask;
import de.elnonix.pocketliga.utils.Utils;

import java.sql.SQLException;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A {@link JobIntentService} that toggles push notifications for a single match and
 * broadcasts the result.
 */
public class PushForMatchService extends DaggerJobIntentService<GenericServiceComponent, ApplicationComponent> implements DatabaseFetchGenericObjectTask.ICallback<MatchDayObject> {

	private static final Logger LOG = LoggerFactory.getLogger(PushForMatchService.class.getName());

	/**
	 * Must be set through onInject before handleActionPushForMatch runs, since the lookup goes
	 * through it.
	 */
	@Inject PocketLigaDatabase db;

	private void broadcastMatchSubscription(MatchDayObject object){
		// push for one match
		Intent returnIntent = new Intent();
		Intent pushNotificationIconIntent = new Intent();
		returnIntent.setAction("pushForMatch");
		pushNotificationIconIntent.setAction("pushNotificationIcon");
		// The returned action selects the toast text and the goal-alert flag below: SUBSCRIBE
		// shows the "active" text, UN_SUBSCRIBE the "inactive" one.
		QueueItem.Action result = C2DMManager.getInstance().toggleSubscriptionForMatchNotifications(object.id, object.competitionId, null);
		// checkedCast throws IllegalArgumentException if the match id lies outside the int range;
		// the int is used as the tracking value.
		final int id = Ints.checkedCast(object.id);
		switch (result) {
		case SUBSCRIBE:
			Utils.enrichWithToastAndTracking(returnIntent, getString(R.string.alarm_match_active, String.format("%s gegen %s", object.team1.name, object.team2.name)), R.array.track_action_push_match, id);
			Utils.enrichWithGoalAlertActivated(pushNotificationIconIntent, true);
			LOG.info("enabling pushes for match {}", object.id);
			break;
		case UN_SUBSCRIBE:
			Utils.enrichWithToastAndTracking(returnIntent, getString(R.string.alarm_match_inactive, String.format("%s gegen %s", object.team1.name, object.team2.name)),-1, id);
			Utils.enrichWithGoalAlertActivated(pushNotificationIconIntent, false);
			LOG.info("disabling pushes for match {}", object.id);
			break;
		// For any other result, both intents are still sent below, carrying only their action.
		default:
			// NOTHING
		}
		// Both broadcasts go out on every path through this method, so receivers of either action
		// are always notified.
		LocalBroadcastManager.getInstance(PushForMatchService.this).sendBroadcast(returnIntent);
		LocalBroadcastManager.getInstance(PushForMatchService.this).sendBroadcast(pushNotificationIconIntent);
		
	}

	private void broadcastShowDialogToTurnTeamPushOff(long teamId){
		Intent returnIntent = new Intent();
		returnIntent.setAction("pushForMatchPushForTeam");
		// The receiver gets the registered team's id, so it can offer to turn that team's push off
		// instead of subscribing to the match.
		returnIntent.putExtra("BROADCAST.PushForTeam.TeamId", teamId);
		LocalBroadcastManager.getInstance(PushForMatchService.this).sendBroadcast(returnIntent);
	}

	private void handleActionPushForMatch(long matchDayId) {
		// The match is loaded here on the worker thread and handed to invoke() before the work ends:
		// a finished service may be collected, and a task holding it weakly would drop the result.
		try {
			// ORMLite's queryForId returns null when no row has this id; invoke then does nothing.
			invoke(db.aquireDao(MatchDayObject.class).queryForId(matchDayId));
		} catch (SQLException e) {
			LOG.error("Error: SQLException", e);
		}
	}

	/**
	 * Enqueues work to toggle push notifications for the given match.
	 */
	public static void startActionPushForMatch(Context context, final long id) {
		Intent intent = new Intent(context, PushForMatchService.class);
		intent.putExtra("de.elnonix.pocketliga.service.extra.MATCH_ID", id);
		JobIntentService.enqueueWork(context, PushForMatchService.class, 7134, intent);
	}

	


	@Override
	protected void onHandleWork(Intent workIntent) {
		super.onHandleWork(workIntent);
		// push for one match
		final long id = workIntent.getLongExtra("de.elnonix.pocketliga.service.extra.MATCH_ID", -1);
		// The id is passed on unchecked, so a missing extra sends -1 to the database lookup.
		handleActionPushForMatch(id);
	}

	@Override
	public void invoke(MatchDayObject match) {
		// check for old game
		if(match != null) {

			// An ended match changes no subscription; only the pushForEndedMatch broadcast is
			// sent.
			if (match.status == MatchDayObject.MatchDayStatus.ENDED) {
				
				LOG.info("push for an old game -> ignoring and broadcast to show toast");
				Intent returnIntent = new Intent();
				returnIntent.setAction("pushForEndedMatch");
				LocalBroadcastManager.getInstance(PushForMatchService.this).sendBroadcast(returnIntent);
				
			} else {

				// check for registered teams
				final long registeredTeamId = C2DMManager.getInstance().isAnyTeamRegistered(match.team1.id, match.team2.id);
				// A result of zero or less means neither team is registered, so the match itself
				// is toggled. For example, a result of 12 leads to a dialog broadcast for team 12
				// instead.
				if (registeredTeamId <= 0) {
					broadcastMatchSubscription(match);
				} else {
					broadcastShowDialogToTurnTeamPushOff(registeredTeamId);
				}
			}
		}
	}

	@Override
	protected void onInject(GenericServiceComponent component) {
		component.inject(this);
	}

	@Override
	public GenericServiceComponent setupComponent(ApplicationComponent applicationComponent) {
		// Builds this service's component from the application component plus a new
		// GenericServiceModule.
		return applicationComponent.plus(new GenericServiceModule());
	}

}
