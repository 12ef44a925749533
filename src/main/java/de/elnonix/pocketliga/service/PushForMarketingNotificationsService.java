/*
 * Subscribes the device to marketing push notifications in the background. startActionPush
 * enqueues a job, and onHandleWork builds a one-item queue that asks C2DMManager to SUBSCRIBE to
 * the MARKETING type. Nothing is read from the intent and no result is broadcast.
 */
package de.elnonix.pocketliga.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import de.elnonix.pocketliga.c2dm.C2DMManager;
import de.elnonix.pocketliga.classes.QueueItem;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A {@link JobIntentService} that subscribes to marketing push notifications.
 */
public class PushForMarketingNotificationsService extends JobIntentService {

	private static final Logger LOG = LoggerFactory.getLogger(PushForMarketingNotificationsService.class.getName());

	public static void startActionPush(Context context) {
		// The intent carries no extras because onHandleWork needs no input. JobIntentService
		// expects the same job id on every enqueue for this class.
		JobIntentService.enqueueWork(context, PushForMarketingNotificationsService.class, 7133, new Intent(context, PushForMarketingNotificationsService.class));
	}

	@Override
	protected void onHandleWork(Intent intent) {
		LOG.debug("registering for marketing push");
		final List<QueueItem> queueItems = new ArrayList<QueueItem>(1);
		queueItems.add(new QueueItem(QueueItem.Type.MARKETING, "", QueueItem.Action.SUBSCRIBE));
		C2DMManager.getInstance().subscribeForNotifications(queueItems, null);
	}

}
