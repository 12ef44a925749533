package de.elnonix.pocketliga.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.c2dm.C2DMManager;
import de.elnonix.pocketliga.classes.QueueItem;
import de.elnonix.pocketliga.utils.Utils;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A {@link JobIntentService} that subscribes to or unsubscribes from push notifications
 * for a set of matches and broadcasts the result.
 */
public class PushForAllMatchesService extends JobIntentService {

	private static final Logger LOG = LoggerFactory.getLogger(PushForAllMatchesService.class.getName());

	/**
	 * Builds one batch from the per-match actions. Once any match needs SUBSCRIBE, earlier items
	 * are dropped and only SUBSCRIBE items are kept; otherwise only UN_SUBSCRIBE items are kept.
	 * Example: UN_SUBSCRIBE, SUBSCRIBE, UN_SUBSCRIBE yields a batch with the single SUBSCRIBE
	 * item.
	 */
	private void handleActionPushForAllMatches(long[] matchDayIds) {

		final ArrayList<QueueItem> queueItems = new ArrayList<QueueItem>(matchDayIds.length);
		// True until the first SUBSCRIBE is seen. After that it stays false, and the batch is in
		// subscribe mode.
		boolean newSubscriptions = true;
		// Stays true when no match yields an action other than NO_ACTION. This includes the case
		// where every id is skipped or unresolved.
		boolean showSpecialMsgForOldMatchesOnly = true;
		for(int i=0; i<matchDayIds.length; i++) {

			// Non-positive ids are skipped.
			if(matchDayIds[i] <= 0) continue;

			final QueueItem qi = C2DMManager.getInstance().determineRegisterActionForMatch(matchDayIds[i]); // in worker thread!
			if(qi != null) {

				LOG.debug(qi.action.toString());
				if(newSubscriptions && qi.action == QueueItem.Action.SUBSCRIBE) {

					// we found one entry that we need to subscribe -> overwrite all, so the result indicates, that the user wants to subscribe to all matches!
					queueItems.clear();
					newSubscriptions = false;
				}

				if(newSubscriptions && qi.action == QueueItem.Action.UN_SUBSCRIBE || !newSubscriptions && qi.action == QueueItem.Action.SUBSCRIBE) {
					queueItems.add(qi);
				}

				if(qi.action != QueueItem.Action.NO_ACTION) {
					showSpecialMsgForOldMatchesOnly = false;
				}
			}
		}

		for(QueueItem qi : queueItems) {
			LOG.info("having type {} value {} and action {}", qi.type.getIdentifier(), qi.value, qi.action.name());
		}
		Intent returnIntent = new Intent();
		returnIntent.setAction("pushForAllMatches");
		final int qSize = queueItems.size();
		// With an empty batch and at least one real action seen, the broadcast carries only its
		// action.
		if (qSize > 0) {
			//handle subscription
			C2DMManager.getInstance().subscribeForNotifications(queueItems, null);
			
			if(!newSubscriptions){
				//subscription
				returnIntent = Utils.enrichWithToastAndTracking(returnIntent, getString(R.string.alarm_all_matches_active), R.array.track_action_push_matches, qSize);
			}else {	
				returnIntent = Utils.enrichWithToastAndTracking(returnIntent, getString(R.string.alarm_all_matches_inactive), -1 , -1);
			}
		} else if(showSpecialMsgForOldMatchesOnly){
			returnIntent = Utils.enrichWithToastAndTracking(returnIntent, getString(R.string.alarm_can_not_add_old_game) , -1 , -1);
		}
		LocalBroadcastManager.getInstance(this).sendBroadcast(returnIntent);
	}
	/**
	 * Enqueues work to toggle push notifications for the given matches.
	 */
	public static void startActionPushForAllMatches(Context context, final long[] ids) {
		Intent intent = new Intent(context, PushForAllMatchesService.class);
		intent.putExtra("de.elnonix.pocketliga.service.extra.MATCH_IDS", ids);
		// Each enqueue of this class must use the same job id. The sibling services use 7133 to
		// 7135.
		JobIntentService.enqueueWork(context, PushForAllMatchesService.class, 7136, intent);
	}

	@Override
	protected void onHandleWork(Intent workIntent) {
		// push for all matches
		final long[] ids = workIntent.getLongArrayExtra("de.elnonix.pocketliga.service.extra.MATCH_IDS");
		handleActionPushForAllMatches(ids);
	}
}
