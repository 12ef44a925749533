/*
 * Receives push messages and turns each one into a live-ticker notification, and re-registers the
 * device with the app's server when its push token changes. In onMessageReceived, parseMessage
 * reads the message's string data map into a LiveTickerMatchSpecs, which the injected
 * NotificationHelper then shows. onInject must fill notificationHelper before any message arrives.
 * onNewToken compares the new token with the one stored in PocketLigaPreferences and queues a
 * RegisterDeviceRequest on the application-wide request queue only when they differ.
 */
package de.elnonix.pocketliga.fcm;

import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

import de.elnonix.pocketliga.app.PocketLigaApplication;
import de.elnonix.pocketliga.c2dm.NotificationHelper;
import de.elnonix.pocketliga.classes.LiveTickerMatchSpecs;
import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.dagger.app.ApplicationComponent;
import de.elnonix.pocketliga.dagger.service.DaggerFCMListenerService;
import de.elnonix.pocketliga.dagger.service.GenericServiceComponent;
import de.elnonix.pocketliga.dagger.service.GenericServiceModule;
import de.elnonix.pocketliga.entities.MatchDayObject;
import de.elnonix.pocketliga.requests.pushalot.RegisterDeviceRequest;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class PocketLigaFirebaseMessagingService extends
		DaggerFCMListenerService<GenericServiceComponent, ApplicationComponent> {

	@Inject
	NotificationHelper notificationHelper;

	/**
	 * Long.parseLong throws NumberFormatException for null as well as for non-numeric text, so a
	 * missing key also yields the fallback. For example, "abc" logs an error and returns the
	 * fallback, while "42" returns 42.
	 */
	private static long convertToLongWithFallback(long fallback, String id) {
		try {
			return Long.parseLong(id);
		} catch (NumberFormatException e) {
			Log.e("Push", "Invalid id received in push bundle.");
		}

		return fallback;
	}

	private static LiveTickerMatchSpecs parseMessage(RemoteMessage message) {

		// Each id falls back to 0, except competitionId, which falls back to 12.
		long matchId = convertToLongWithFallback(0, message.getData().get("matchId"));
		long teamHomeId = convertToLongWithFallback(0, message.getData().get("teamHomeId"));
		long teamAwayId = convertToLongWithFallback(0, message.getData().get("teamAwayId"));
		long competitionId = convertToLongWithFallback(12, message.getData().get("competitionId"));

		MatchDayObject.MatchDayStatus matchDayStatus = MatchDayObject.MatchDayStatus.RUNNING;

		// Both team names are empty strings and the status is always RUNNING. Only the text and
		// type come from the message unparsed, and either may be null if its key is absent.
		return new LiveTickerMatchSpecs(matchId, teamHomeId, "", teamAwayId, "", competitionId, matchDayStatus,
				message.getData().get("message"), message.getData().get("type"));
	}

	@Override
	protected void onInject(GenericServiceComponent component) {
		component.inject(this);
	}

	@Override
	public void onMessageReceived(RemoteMessage message) {
		super.onMessageReceived(message);

		Log.d("FirebaseMessage", "Received remote message: " + message.toString());

		LiveTickerMatchSpecs specs = parseMessage(message);

		notificationHelper.showNotification(this, specs);
	}

	@Override
	public void onNewToken(String token) {
		// A null token is ignored completely, including the superclass call.
		if(token != null) {
			super.onNewToken(token);

			String oldToken = PocketLigaPreferences.getInstance().getNotificationToken();
			// StringUtils.equals accepts nulls, so a missing stored token counts as different and
			// triggers registration.
			if (!StringUtils.equals(token, oldToken)) {
				// propagate updated token to server
				sendRegistrationToServer(token);
			}
		}
	}

	private void sendRegistrationToServer(String newToken) {
		// register using volley
		RegisterDeviceRequest request = new RegisterDeviceRequest(PocketLigaPreferences.getInstance().prefs, newToken);
		// The request is only queued here and runs asynchronously. No result is handled in this
		// class.
		PocketLigaApplication.getRequestQueue().add(request);
	}

	@Override
	public GenericServiceComponent setupComponent(ApplicationComponent applicationComponent) {
		return applicationComponent.plus(new GenericServiceModule());
	}

}
