/*
 * Checks the app's tracking under Robolectric across three outputs: page views logged by the
 * IOLSession of type SZM, the IOMB measurement read out of the app's tracker by reflection, and
 * Firebase Analytics screens, user properties and events. It compares them before and after the
 * consent screen's "accept all", and checks how pushed AdStatus values switch the session's
 * privacy setting. The last two tests start MatchLocationActivity by intent and read its map
 * markers and its result. Each test begins after UserSteps.resetStoredChoices and ends with
 * UserSteps.closeAll. Tests that look at consent effects call startApp and then acceptConsent,
 * because the consent screen is the next one opened after the start.
 */
package de.elnonix.pocketliga.tracking;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import de.daltalix.lib.IOLSession;
import de.daltalix.lib.IOLSessionPrivacySetting;
import de.daltalix.lib.IOLSessionType;
import de.daltalix.lib.IOLViewEvent;
import de.daltalix.lib.iomb.IOLEvent;
import de.daltalix.lib.iomb.IOMB;
import de.elnonix.fivestarrating.ui.FiveStarRatingDialog;
import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.activities.MainActivity;
import de.elnonix.pocketliga.ads.AdStatus;
import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.extras.UserSteps;
import de.elnonix.pocketliga.ui.MatchLocationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import rx.subjects.BehaviorSubject;

import static de.elnonix.pocketliga.extras.UserSteps.app;
import static de.elnonix.pocketliga.extras.UserSteps.forgetStarted;
import static de.elnonix.pocketliga.extras.UserSteps.fragmentOf;
import static de.elnonix.pocketliga.extras.UserSteps.frames;
import static de.elnonix.pocketliga.extras.UserSteps.launch;
import static de.elnonix.pocketliga.extras.UserSteps.openNext;
import static de.elnonix.pocketliga.extras.UserSteps.showTab;
import static de.elnonix.pocketliga.extras.UserSteps.startApp;
import static de.elnonix.pocketliga.extras.UserSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tracking, the match-location screen, and two parts nothing joins. */
@RunWith(RobolectricTestRunner.class)
public class TrackingJobsTest {

	@Before
	public void freshInstall() {
		UserSteps.resetStoredChoices();
	}

	@After
	public void closeScreens() {
		UserSteps.closeAll();
	}

	private static IOLSession ivw() {
		// Every IVW check reads this session's privacy setting and logged events.
		return IOLSession.getSessionForType(IOLSessionType.SZM);
	}

	private static String lastIvwPage() {
		List<IOLViewEvent> events = ivw().getLoggedEvents();
		// Category of the newest logged view event; with no events, get(-1) throws
		// IndexOutOfBoundsException.
		return events.get(events.size() - 1).getCategory();
	}

	/** The measurement the app's tracker made for IOMB (kept inside the tracker). */
	private static List<String> iombPages() throws ReflectiveOperationException {
		// Walks private fields by name: the tracker's ivwTracker, its iombTracker, then its
		// measurement, cast to IOMB.KeptMeasurement. Renaming any of these fields, or moving one
		// into a superclass, makes the lookup throw NoSuchFieldException.
		Object measurement = field(field(field(app().getTracker(), "ivwTracker"), "iombTracker"), "measurement");
		List<String> pages = new ArrayList<>();
		// Categories stay in logged order, so callers take the last entry as the newest page.
		for (IOLEvent event : ((IOMB.KeptMeasurement) measurement).getLoggedEvents()) {
			pages.add(event.getCategory());
		}
		return pages;
	}

	private static Object field(Object owner, String name) throws ReflectiveOperationException {
		// getDeclaredField searches only the owner's runtime class, not its superclasses;
		// setAccessible then lets a private field be read.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** The consent screen the app opens at its first start: "accept all". */
	private static void acceptConsent() {
		// openNext returns the screen opened next, here the consent screen. The 300 frames run
		// before returning because callers check the consent's effects right after.
		tap(openNext().findViewById(R.id.toolbar_accept_all));
		frames(300);
	}

	private static FirebaseAnalytics.Event lastFirebaseEvent() {
		List<FirebaseAnalytics.Event> events = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents();
		// Newest Firebase event; throws if none was logged.
		return events.get(events.size() - 1);
	}

	@Test
	public void pageViewsReachIvwAndIombAlwaysAndFirebaseOnlyWithConsent() throws Exception {
		MainActivity main = startApp();
		FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(main);

		// no consent given yet: IVW counts without consent (PIO), Firebase collects nothing
		assertFalse(firebase.isAnalyticsCollectionEnabled());
		assertNull(firebase.getCurrentScreen());
		assertTrue(firebase.getLoggedEvents().isEmpty());
		assertEquals(IOLSessionPrivacySetting.PIO, ivw().getPrivacySetting());
		assertEquals("news", lastIvwPage());
		assertEquals("news", iombPages().get(iombPages().size() - 1));

		acceptConsent();
		assertTrue(firebase.isAnalyticsCollectionEnabled());
		assertEquals(IOLSessionPrivacySetting.ACK, ivw().getPrivacySetting());

		// Tab index 4 is the fifth tab. With collection now enabled, its screen name "extras"
		// reaches Firebase. The League and AppVersion user properties hold the selected league id
		// and the package's versionName as strings.
		showTab(main, 4);
		assertEquals("extras", firebase.getCurrentScreen());
		assertEquals(String.valueOf(PocketLigaPreferences.getInstance().getSelectedLeagueId()),
				firebase.getUserProperties().get("League"));
		assertEquals(main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName,
				firebase.getUserProperties().get("AppVersion"));
		assertEquals("extras", lastIvwPage());
		assertEquals("extras", iombPages().get(iombPages().size() - 1));
	}

	@Test
	public void eventArraysAreReadByIndex() {
		// Set before startApp; the test later expects a FiveStarRatingDialog on main and rates
		// through it.
		PocketLigaPreferences.getInstance().setRatingInitCounter(1);
		MainActivity main = startApp();
		acceptConsent();

		// [category, action, label] from the array
		showTab(main, 4);
		tap(main.findViewById(R.id.btn_notification_sound));
		FirebaseAnalytics.Event ringtone = lastFirebaseEvent();
		// Tapping the sound button logs "extras_change_ringtone" with label "ringtone" and value
		// -1.
		assertEquals("extras_change_ringtone", ringtone.name);
		assertEquals("ringtone", ringtone.params.getString("label"));
		assertEquals(-1, ringtone.params.getInt("value"));

		// [category, action] from the array, the label from the caller: the stars given
		AlertDialog rating = (AlertDialog) fragmentOf(main, FiveStarRatingDialog.class).getDialog();
		((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(4);
		tap(rating.getButton(DialogInterface.BUTTON_POSITIVE));
		FirebaseAnalytics.Event rated = lastFirebaseEvent();
		// Four stars plus the positive button log "rating_rated" with label "4" and value 0.
		assertEquals("rating_rated", rated.name);
		assertEquals("4", rated.params.getString("label"));
		assertEquals(0, rated.params.getInt("value"));
	}

	// the tracking of a league change while Extras is shown
	@Test
	public void aLeagueChosenInTheDrawerIsTrackedOnTheExtrasPage() {
		MainActivity main = startApp();
		acceptConsent();
		showTab(main, 4);
		long before = PocketLigaPreferences.getInstance().getSelectedLeagueId();
		NavigationView drawer = main.findViewById(R.id.nav_view);
		MenuItem other = null;
		for (int i = 0; i < drawer.getMenu().size(); i++) {
			// After the loop, other is the last drawer item whose id differs from the selected
			// league. If every item matched, other stays null and the selection below throws.
			other = drawer.getMenu().getItem(i).getItemId() != before ? drawer.getMenu().getItem(i) : other;
		}
		// Counted before the switch, so the size check proves that the switch logs exactly one
		// event.
		int eventsBefore = FirebaseAnalytics.getInstance(main).getLoggedEvents().size();

		drawer.getMenu().performIdentifierAction(other.getItemId(), 0);
		frames(1000);

		List<FirebaseAnalytics.Event> events = FirebaseAnalytics.getInstance(main).getLoggedEvents();
		// Exactly one new event, named league_change, whose label is the new item id as a string
		// and whose value is 1.
		assertEquals(eventsBefore + 1, events.size());
		assertEquals("league_change", lastFirebaseEvent().name);
		assertEquals(String.valueOf(other.getItemId()), lastFirebaseEvent().params.getString("label"));
		assertEquals(1, lastFirebaseEvent().params.getInt("value"));

		// Selects the starting league again; the cast is needed because the league id is a long
		// while menu ids are ints.
		drawer.getMenu().performIdentifierAction((int) before, 0);
		frames(1000);
	}

	@Test
	public void adStatusSwitchesIvwOverTheConsentChoice() {
		startApp();
		acceptConsent();
		@SuppressWarnings("unchecked")
		BehaviorSubject<AdStatus> adStatus = app().getAdStatusSubject();

		// Pushed after consent was accepted. DISABLED still returns IVW to PIO and stores the
		// opt-out, and INITIALIZING keeps PIO. Of the three values, only ENABLED brings back ACK
		// and clears the opt-out.
		adStatus.onNext(AdStatus.DISABLED);
		assertEquals(IOLSessionPrivacySetting.PIO, ivw().getPrivacySetting());
		assertTrue(PocketLigaPreferences.getInstance().getIvwOptOutState());
		adStatus.onNext(AdStatus.INITIALIZING);
		assertEquals(IOLSessionPrivacySetting.PIO, ivw().getPrivacySetting());
		adStatus.onNext(AdStatus.ENABLED);
		assertEquals(IOLSessionPrivacySetting.ACK, ivw().getPrivacySetting());
		assertFalse(PocketLigaPreferences.getInstance().getIvwOptOutState());
	}

	private static GoogleMap mapOf(MatchLocationActivity screen) {
		// A one-element array holds the map, because the lambda cannot assign a local. If the
		// callback has not run after the 100 frames, null is returned.
		GoogleMap[] map = new GoogleMap[1];
		((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
		frames(100);
		return map[0];
	}

	private static Marker marker(GoogleMap map, String venue) {
		for (Marker marker : map.getMarkers()) {
			// Markers are found by their snippet, the venue name; the title holds a second name
			// checked separately.
			if (marker.getSnippet().equals(venue)) {
				return marker;
			}
		}
		// If no marker has that snippet, the test fails with the venue as its message.
		throw new AssertionError(venue);
	}

	// nothing in the app starts it; its own intent does
	@Test
	public void matchLocationReturnsTheVenueWhoseInfoWindowIsTapped() {
		MatchLocationActivity screen = launch(MatchLocationActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MatchLocationActivity.class).putExtra("onClickEnabled", true));
		GoogleMap map = mapOf(screen);

		// Ten markers, with the camera centred at latitude 47.080721 (within 1e-6) and zoom
		// exactly 5.5.
		assertEquals(10, map.getMarkers().size());
		assertEquals("Marseille", marker(map, "Vélodrome").getTitle());
		assertEquals(47.080721, map.getCamera().getTarget().latitude, 1e-6);
		assertEquals(5.5f, map.getCamera().getZoom(), 0f);

		// With onClickEnabled true the tap is handled. The screen finishes with RESULT_OK and an
		// intent holding venue 2118 and venue_name "Marseille", the tapped marker's title.
		assertTrue(map.performInfoWindowClick(marker(map, "Vélodrome")));

		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(2118, shadowOf(screen).getResultIntent().getIntExtra("venue", -1));
		assertEquals("Marseille", shadowOf(screen).getResultIntent().getStringExtra("venue_name"));
	}

	@Test
	public void withoutOnClickEnabledATapReturnsNothingAndUpCancels() {
		MatchLocationActivity screen = launch(MatchLocationActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MatchLocationActivity.class));
		GoogleMap map = mapOf(screen);

		// Without the extra, the same tap returns false and leaves the screen open; the home item
		// then finishes it with RESULT_CANCELED.
		assertFalse(map.performInfoWindowClick(marker(map, "Stade de France")));
		assertFalse(screen.isFinishing());

		screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
	}
}
