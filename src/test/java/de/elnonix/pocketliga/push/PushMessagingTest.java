/*
 * Drives the app's Firebase messaging service directly and checks what it leaves behind: the
 * stored token and team subscriptions in PocketLigaPreferences and C2DMManager, registration
 * requests on the app's request queue, notifications in the shadowed NotificationManager, and the
 * activities their content intents start. Registration and its follow-up calls run asynchronously,
 * so tests poll with Host.idleUntil until the expected state appears, then assert the same values
 * again so a timeout fails with a readable message. The server helper calls the same HTTP endpoint
 * the app uses, built from the stored preferences, to seed or read the device record kept under
 * the token and device id.
 */
package de.elnonix.pocketliga.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import com.google.firebase.messaging.RemoteMessage;

import de.elnonix.pocketliga.Host;
import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.activities.MainActivity;
import de.elnonix.pocketliga.app.PocketLigaApplication;
import de.elnonix.pocketliga.c2dm.C2DMManager;
import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.fcm.PocketLigaFirebaseMessagingService;
import de.elnonix.pocketliga.requests.pushalot.PushalotRequest;
import de.elnonix.pocketliga.requests.pushalot.RegisterDeviceRequest;
import de.elnonix.pocketliga.ui.LiveTickerActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** FCM token → device registration and marketing opt-in; incoming push → notification → screen. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagingTest {

	/**
	 * The Robolectric application of the running test; notifications and started activities are
	 * read through its shadows.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** A new token registers this device; the token and the subscriptions the server returns are stored. */
	@Test
	public void newTokenRegistersDeviceAndStoresTokenAndSubscriptions() {
		// The device id is part of every server path here, so the seeded record and the later
		// reads address the record of this device.
		String device = PushalotRequest.getUniqueDeviceId();
		// The server already knows this device's team alarm (an earlier install).
		server("PUT", "old-token/" + device, "{\"activate\":[{\"identifier\":\"team\",\"parameter\":\"103\"}],\"deactivate\":[]}");

		// Starting point of registration; the server's answer is applied later on the main looper,
		// hence the poll below.
		firebaseService().onNewToken("token-" + device);

		// Waits up to 20 s for both effects: subscription 103 taken over from the record seeded
		// under the old token, and the new token stored.
		Host.idleUntil(() -> C2DMManager.getInstance().isAnyTeamRegistered(103) == 103
				&& ("token-" + device).equals(PocketLigaPreferences.getInstance().getNotificationToken()), 20000);
		assertEquals("token-" + device, PocketLigaPreferences.getInstance().getNotificationToken());
		assertEquals(103, C2DMManager.getInstance().isAnyTeamRegistered(103));
	}

	/** After the registration the device is opted in to marketing pushes on the server. */
	@Test
	public void registrationSendsMarketingOptIn() {
		String device = PushalotRequest.getUniqueDeviceId();
		firebaseService().onNewToken("token-" + device);

		// The opt-in follows the registration, so the record under the new token is re-read until
		// it names marketing; on an IOException server returns the exception text, which never
		// contains it, so polling just continues.
		Host.idleUntil(() -> server("GET", "token-" + device + "/" + device, null).contains("\"marketing\""), 20000);
		assertTrue(server("GET", "token-" + device + "/" + device, null).contains("{\"identifier\":\"marketing\",\"parameter\":\"\",\"status\":true}"));
	}

	/** Only a token that differs from the stored one is sent; a null token is ignored. */
	@Test
	public void unchangedOrNullTokenSendsNoRegistration() {
		PocketLigaFirebaseMessagingService service = firebaseService();
		service.onNewToken("token-a");
		// registrationsInFlight counts RegisterDeviceRequest objects still on the queue; right
		// after the first token there is exactly one.
		assertEquals(1, registrationsInFlight());
		// Waiting until the token is stored gives the next calls a stored value to compare
		// against.
		Host.idleUntil(() -> "token-a".equals(PocketLigaPreferences.getInstance().getNotificationToken()), 20000);

		// A repeat of the stored token and a null token must both be dropped before any request is
		// queued, so the count stays 0 and the stored token stays "token-a".
		service.onNewToken("token-a");
		service.onNewToken(null);
		assertEquals(0, registrationsInFlight());
		assertEquals("token-a", PocketLigaPreferences.getInstance().getNotificationToken());
	}

	/** A goal push shows a notification on the live-ticker channel; tapping it opens that match's live ticker. */
	@Test
	public void goalPushShowsNotificationThatOpensLiveTicker() throws Exception {
		// The match id 1205 also serves as the notification id, which is how the lookup below
		// finds it.
		firebaseService().onMessageReceived(message("1205", "12", "goal", "1:0 für FC Nordhafen"));

		Notification notification = shadowOf(notifications()).getNotification(1205);
		assertEquals("pocketliga_liveticker_channel", notification.getChannelId());
		assertNotNull(notifications().getNotificationChannel("pocketliga_liveticker_channel"));
		assertEquals(app.getString(R.string.alarm_goal), notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("1:0 für FC Nordhafen", notification.extras.getString(Notification.EXTRA_TEXT));

		// Sending the pending intent makes Robolectric record the activity it would start on the
		// application's shadow.
		notification.contentIntent.send();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(LiveTickerActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("content://de.elnonix.pocketliga.provider.release/sport_match/1205", opened.getDataString());
		// Building the ticker from the received intent proves its URI leads to a loadable match;
		// the home team's short name arrives asynchronously.
		LiveTickerActivity ticker = Robolectric.buildActivity(LiveTickerActivity.class, opened).setup().get();
		TextView home = ticker.findViewById(R.id.matchDayTeamNameTextView1);
		Host.idleUntil(() -> "Nordhafen".equals(home.getText().toString()), 20000);
		assertEquals("Nordhafen", home.getText().toString());
	}

	/**
	 * The title follows the type (unknown: the app name); an unreadable match id counts as 0, whose notification
	 * brings the running main screen to the push's league, on the matches tab.
	 */
	@Test
	public void pushTypesAndPushWithoutMatchOpenTheLeague() throws Exception {
		// The main screen stays running through its controller so the notification intent can
		// later be delivered to it with newIntent.
		ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		MainActivity main = running.get();
		NavigationView drawer = main.findViewById(R.id.nav_view);
		// Drawer item 7 appears once league 7 is loaded, so the later focus on it has a league to
		// select.
		assertTrue(PushAlarmTest.await(main, () -> drawer.getMenu().findItem(7) != null));

		PocketLigaFirebaseMessagingService service = firebaseService();
		// "card" is no known type, so its title falls back to the app name; "none" cannot be read
		// as a match id, so that notification gets id 0.
		service.onMessageReceived(message("1206", "12", "card", "Gelbe Karte"));
		service.onMessageReceived(message("none", "7", "game-start", "Der Europapokal beginnt"));
		assertEquals(app.getString(R.string.app_name), title(1206));
		assertEquals(app.getString(R.string.alarm_game_start), title(0));

		// Clears earlier starts so the next started activity is the one from this notification.
		shadowOf(app).clearNextStartedActivities();
		shadowOf(notifications()).getNotification(0).contentIntent.send();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		// Delivers the intent to the activity that is already running, as the system does when it
		// is brought to the front.
		running.pause().newIntent(opened).resume();
		ViewPager pager = main.findViewById(R.id.pager);
		PushAlarmTest.await(main, () -> PocketLigaPreferences.getInstance().getSelectedLeagueId() == 7 && pager.getCurrentItem() == 1);
		assertEquals(7, PocketLigaPreferences.getInstance().getSelectedLeagueId());
		assertEquals(1, pager.getCurrentItem());
		assertEquals("Europapokal", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
	}

	/** The service as Firebase creates it. */
	private static PocketLigaFirebaseMessagingService firebaseService() {
		return Robolectric.buildService(PocketLigaFirebaseMessagingService.class).create().get();
	}

	/**
	 * Builds the data map of a push; every message names teams 101 at home and 103 away, only
	 * match, competition, type and text vary.
	 */
	private static RemoteMessage message(String matchId, String competitionId, String type, String text) {
		Bundle data = new Bundle();
		data.putString("matchId", matchId);
		data.putString("teamHomeId", "101");
		data.putString("teamAwayId", "103");
		data.putString("competitionId", competitionId);
		data.putString("message", text);
		data.putString("type", type);
		return new RemoteMessage(data);
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private String title(int id) {
		return shadowOf(notifications()).getNotification(id).extras.getString(Notification.EXTRA_TITLE);
	}

	/** Registration requests queued and not yet answered. */
	private static int registrationsInFlight() {
		// A one-element array because the lambda cannot assign a local variable.
		int[] count = {0};
		// The filter visits every queued request and always answers false, so nothing is
		// cancelled; it only serves to count.
		PocketLigaApplication.getRequestQueue().cancelAll(request -> {
			if (request instanceof RegisterDeviceRequest) {
				count[0]++;
			}
			return false;
		});
		return count[0];
	}

	/** A call to the push replacement server, as another client of it (path below the app's device path). */
	private static String server(String method, String path, String body) {
		// Builds the URL from the same push base and notification system path the app uses, so the
		// helper reaches the record the app writes.
		PocketLigaPreferences.AppPreference prefs = PocketLigaPreferences.getInstance().prefs;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(prefs.pushBase + "/pushalot/rest/"
					+ prefs.notificationSystem.pushPath + "/device/de.elnonix.PocketLiga/" + path).openConnection();
			connection.setRequestMethod(method);
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
			}
			// HttpURLConnection throws when reading an error status, so a failed call returns the
			// exception text instead of a body.
			try (InputStream in = connection.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			return e.toString();
		}
	}
}
