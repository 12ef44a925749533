/*
 * Exercises the app from process start onwards: the application's setup, MainActivity with its
 * toolbar, tabs, league drawer and deep-entry extras, the competition fetch service and the
 * content provider. launch builds the main screen from a given intent or falls back to the
 * package's launcher intent. Asynchronous loads are awaited with Host.idleUntil, or with frames
 * where pager or drawer scrolling has to advance, which needs the window drawn. started drains the
 * activity's shadow queue to find a started screen, and notificationIntent shows a real
 * notification to obtain the intent the app attaches to it.
 */
package de.elnonix.pocketliga.start;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.common.base.Optional;
import com.microsoft.appcenter.AppCenter;

import de.elnonix.consent.ConsentActivity;
import de.elnonix.dagger2.ComponentFinder;
import de.elnonix.pocketliga.Host;
import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.activities.MainActivity;
import de.elnonix.pocketliga.app.PocketLigaApplication;
import de.elnonix.pocketliga.c2dm.NotificationHelperImpl;
import de.elnonix.pocketliga.classes.LiveTickerMatchSpecs;
import de.elnonix.pocketliga.classes.NewsObject;
import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.content.PocketLigaContentProvider;
import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.entities.LeagueObject;
import de.elnonix.pocketliga.entities.MatchDayObject;
import de.elnonix.pocketliga.fragments.ChartFragment;
import de.elnonix.pocketliga.requests.pushalot.PushalotRequest;
import de.elnonix.pocketliga.service.CompetitionService;
import de.elnonix.pocketliga.ui.ArticleActivity;
import de.elnonix.pocketliga.ui.LiveTickerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** App start, main screen, league drawer, tabs, deep entries, content provider. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

	/**
	 * Extra key under which a widget hands a match id to the main screen.
	 */
	private static final String MATCH_ID = "de.elnonix.pocketliga.widgets.WidgetProvider.POCKETLIGA_MATCH_ID";
	private final PocketLigaPreferences preferences = PocketLigaPreferences.getInstance();
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Directory URI of the league rows, read by leagueIds and queried by item in the provider
	 * test.
	 */
	private final Uri leagues = ContentUris.contentUri(LeagueObject.class);

	/** The preferences outlive each test's application here: start and leave with the defaults, leagues due for a fetch. */
	@Before
	@After
	public void defaults() {
		// League 12 is the one the tests expect selected at start, and a reset fetch time makes
		// the next start load the leagues again.
		preferences.setSelectedLeagueId(12);
		preferences.setLastOpenedTab(0);
		preferences.resetCompetitionsLastFetchedTime();
	}

	/**
	 * Checks the application set up its context, request queue, dependency component, device id
	 * and AppCenter before any screen starts.
	 */
	@Test
	public void processStartPreparesQueueComponentAndDeviceId() {
		assertSame(app, PocketLigaApplication.getAppContext());
		assertNotNull(PocketLigaApplication.getRequestQueue());
		assertNotNull(ComponentFinder.findComponent(app));
		assertFalse(PushalotRequest.getUniqueDeviceId().isEmpty());
		assertTrue(AppCenter.isConfigured());
	}

	/**
	 * With the counter at 3, starting the main screen lowers it to 2, and the consent screen is
	 * started from the main screen.
	 */
	@Test
	public void mainScreenShowsToolbarTabsWithIconsAndStartsConsentAndRating() {
		preferences.setRatingDialogDismissed(false);
		preferences.setRatingInitCounter(3);
		MainActivity main = launch(null).get();
		Toolbar toolbar = main.findViewById(R.id.toolbar);
		// The toolbar title is set only once the league is loaded, so it is polled.
		assertTrue(Host.idleUntil(() -> "Bundesliga".contentEquals(toolbar.getTitle()), 30000));
		TabLayout tabs = main.findViewById(R.id.tabs);
		assertEquals(5, tabs.getTabCount());
		for (int i = 0; i < 5; i++) {
			assertNotNull(tabs.getTabAt(i).getIcon());
		}
		assertEquals(2, preferences.getRatingInitCounter());
		assertTrue(Host.idleUntil(() -> started(main, ConsentActivity.class) != null, 30000));
	}

	@Test
	public void leagueSyncFillsDrawerInServerOrderWithIcons() {
		MainActivity main = launch(null).get();
		Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
		// The fetch counts as done when the fetch time is no longer due and the drawer holds three
		// leagues; their order follows the stored sort column, the same order leagueIds reads.
		assertTrue(Host.idleUntil(() -> !preferences.shouldCompetitionsBeFetched() && menu.size() == 3, 30000));
		assertEquals(Arrays.asList("Bundesliga", "Europapokal", "Pokal"),
				Arrays.asList(title(menu, 0), title(menu, 1), title(menu, 2)));
		assertNotNull(menu.getItem(2).getIcon());
		assertTrue(menu.findItem(12).isChecked());
		assertEquals(Arrays.asList(12L, 7L, 40L), leagueIds());
	}

	/**
	 * A forced fetch stores all three leagues; after league 40 is deleted an unforced fetch within
	 * the day leaves it missing, and only the next forced fetch stores it again.
	 */
	@Test
	public void competitionFetchRunsOnceADayUnlessForced() {
		CompetitionService.startActionFetch(app, true);
		Host.runJobs();
		app.getContentResolver().delete(leagues, "_id = ?", new String[]{"40"});
		CompetitionService.startActionFetch(app, false);
		Host.runJobs();
		assertEquals(Arrays.asList(12L, 7L), leagueIds());
		CompetitionService.startActionFetch(app, true);
		Host.runJobs();
		assertEquals(Arrays.asList(12L, 7L, 40L), leagueIds());
	}

	@Test
	public void choosingLeagueInDrawerStoresItRetitlesAndReloadsTabs() {
		MainActivity main = launch(null).get();
		Menu menu = loadedDrawer(main);
		DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
		// The home button opens the drawer; the opening is animated, so frames has to draw until
		// it reports open.
		shadowOf(main).clickMenuItem(android.R.id.home);
		assertTrue(frames(main, () -> drawer.isDrawerOpen(GravityCompat.START)));
		// Selecting item 40 acts like a tap on the cup league: title and stored selection change
		// at once, and the tabs reload afterwards.
		menu.performIdentifierAction(40, 0);
		assertEquals("Pokal", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
		assertEquals(40, preferences.getSelectedLeagueId());
		assertEquals("2774540", preferences.getSelectedCoremediaId());
		// The reload is judged by the pager showing a cup match while the drawer is closed; the
		// failure message shows both, drawer state and pager texts.
		boolean reloaded = frames(main, () -> !drawer.isDrawerVisible(GravityCompat.START)
				&& texts(main.findViewById(R.id.pager)).contains("Finale: Eichental gegen Sandhagen"));
		assertTrue("drawer shown: " + drawer.isDrawerVisible(GravityCompat.START) + ", tabs: " + texts(main.findViewById(R.id.pager)), reloaded);
	}

	@Test
	public void tabSwitchShowsPushHintOnceStoresTabCreatesAdsAndIsRestored() {
		// Resetting the flag lets the first switch to the matches tab show the hint again.
		preferences.setPushNotificationInformationBeenShown(PocketLigaPreferences.NotificationInformationType.MATCH, false);
		ActivityController<MainActivity> controller = launch(null);
		MainActivity main = controller.get();
		TabLayout tabs = main.findViewById(R.id.tabs);
		tabs.getTabAt(1).view.performClick();
		AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.alarm_team_dialogbox_title), shadowOf(hint).getTitle().toString());
		// Along with the hint the main screen asks for the notification permission.
		assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
				.contains(Manifest.permission.POST_NOTIFICATIONS));
		hint.dismiss();
		tabs.getTabAt(2).view.performClick();
		// The table page counts as created once an ad view sits anywhere in its view tree, found
		// by ad.
		assertTrue(frames(main, () -> main.getSupportFragmentManager().getFragments().stream()
				.anyMatch(page -> page instanceof ChartFragment && ad(page.getView()) != null)));
		// A second switch to the matches tab must not show another dialog, so the number of shown
		// dialogs stays the same.
		int dialogs = ShadowDialog.getShownDialogs().size();
		tabs.getTabAt(1).view.performClick();
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertEquals(1, preferences.getLastOpenedTab());
		// A new main screen after destroy opens on the stored last tab, 1.
		controller.pause().stop().destroy();
		MainActivity again = launch(null).get();
		assertEquals(1, ((ViewPager) again.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void newsEntryOpensArticleAtItsIndex() {
		ArrayList<NewsObject> news = new ArrayList<>();
		news.add(new NewsObject(900101, "Nordhafen & Kalkberg", "", null, null, "", Optional.absent(), "", ""));
		news.add(new NewsObject(900102, "Rotenfels ohne Nowak", "", null, null, "", Optional.absent(), "", ""));
		// With NewsIndex 2 and two entries, the article pager ends on item 1, the second article.
		MainActivity main = launch(new Intent(app, MainActivity.class).putExtra("NewsObject", news).putExtra("NewsIndex", 2)).get();
		Intent article = started(main, ArticleActivity.class);
		assertNotNull(article);
		ArticleActivity activity = Robolectric.buildActivity(ArticleActivity.class, article).setup().get();
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void widgetMatchEntryOpensLiveTickerForThatMatch() {
		// The match id is put as a long; the ticker receives the item URI of match 1206.
		MainActivity main = launch(new Intent(app, MainActivity.class).putExtra(MATCH_ID, 1206L)).get();
		Intent ticker = started(main, LiveTickerActivity.class);
		assertEquals(android.content.ContentUris.withAppendedId(ContentUris.contentUri(MatchDayObject.class), 1206), ticker.getData());
	}

	@Test
	public void notificationFocusSelectsLoadedLeagueAndMatchesTab() {
		ActivityController<MainActivity> controller = launch(null);
		MainActivity main = controller.get();
		loadedDrawer(main);
		// Delivers a focus on league 7 to the running screen, which selects that league, retitles
		// and switches to the matches tab.
		controller.pause().newIntent(notificationIntent(7)).resume();
		assertEquals(7, preferences.getSelectedLeagueId());
		assertEquals("Europapokal", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
		assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void notificationFocusOfUnknownLeagueKeepsSelectionButOpensMatchesTab() {
		ActivityController<MainActivity> controller = launch(null);
		MainActivity main = controller.get();
		loadedDrawer(main);
		// League 999 is not in the drawer, so the selection stays at 12, yet the matches tab still
		// opens.
		controller.pause().newIntent(notificationIntent(999)).resume();
		assertEquals(12, preferences.getSelectedLeagueId());
		assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void notificationFocusOnColdStartOpensMatchesTabOnce() {
		// On a cold start with a focus the matches tab opens; after a restart without a new intent
		// the pager stays where it was put, so the focus takes effect once.
		ActivityController<MainActivity> controller = launch(notificationIntent(7));
		ViewPager pager = controller.get().findViewById(R.id.pager);
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		controller.pause().stop().restart().start().resume();
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void latestCompetitionNotificationOpensItsOwnCompetition() {
		// Both notifications use id 0, so the second replaces the first and its intent carries
		// focus 12.
		notificationIntent(7);
		assertEquals(12, notificationIntent(12).getLongExtra("Extra_MainActivity_Focus", 0));
	}

	@Test
	public void providerAnswersDirectoryAndItemUriOfEveryTable() {
		ContentResolver resolver = app.getContentResolver();
		// Each entity table must answer a directory query and an item query, even for an id that
		// may have no row.
		for (Class<?> entity : PocketLigaContentProvider.getEntityClasses()) {
			Uri dir = ContentUris.contentUri(entity);
			try (Cursor all = resolver.query(dir, null, null, null, null);
				 Cursor one = resolver.query(android.content.ContentUris.withAppendedId(dir, 1), null, null, null, null)) {
				assertNotNull(dir.toString(), all);
				assertNotNull(dir.toString(), one);
			}
		}
		try (Cursor league = resolver.query(android.content.ContentUris.withAppendedId(leagues, 12), null, null, null, null)) {
			assertTrue(league.moveToFirst());
			assertEquals("Bundesliga", league.getString(league.getColumnIndex("name")));
		}
	}

	/**
	 * A null intent means a normal start through the launcher intent of the app's package.
	 */
	private ActivityController<MainActivity> launch(Intent intent) {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(MainActivity.class, intent != null ? intent : launch).setup();
	}

	private static Menu loadedDrawer(MainActivity main) {
		Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
		assertTrue(Host.idleUntil(() -> menu.size() == 3, 30000));
		return menu;
	}

	/** The intent of the notification the app shows for a competition without a match. */
	private Intent notificationIntent(long competitionId) {
		// A spec with match id 0 yields the notification with id 0, read back below; its saved
		// intent is the one the pending intent would deliver.
		new NotificationHelperImpl().showNotification(app, new LiveTickerMatchSpecs(0, 0, "", 0, "", competitionId, null));
		NotificationManager manager = (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		return shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent();
	}

	private List<Long> leagueIds() {
		List<Long> ids = new ArrayList<>();
		// Sorting by the sort column returns the leagues in the order the drawer shows them.
		try (Cursor cursor = app.getContentResolver().query(leagues, null, null, null, "sort asc")) {
			while (cursor.moveToNext()) {
				ids.add(cursor.getLong(cursor.getColumnIndex("_id")));
			}
		}
		return ids;
	}

	private static Intent started(MainActivity main, Class<?> activity) {
		// Drains the shadow queue: intents of other screens are consumed and skipped, so a later
		// call only sees starts after the match.
		for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
			if (next.getComponent() != null && next.getComponent().getClassName().equals(activity.getName())) {
				return next;
			}
		}
		return null;
	}

	/** Host.idleUntil with frames: time passes and the window is drawn, which runs the pager's and drawer's scrolling. */
	private static boolean frames(MainActivity main, BooleanSupplier done) {
		return Host.untilDrawn(main, done, 30000);
	}

	private static String title(Menu menu, int index) {
		return menu.getItem(index).getTitle().toString();
	}

	/**
	 * Depth-first search of the view tree; the first ad view found is returned, null if none.
	 */
	private static AdManagerAdView ad(View view) {
		if (view instanceof AdManagerAdView) {
			return (AdManagerAdView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			AdManagerAdView ad = ad(((ViewGroup) view).getChildAt(i));
			if (ad != null) {
				return ad;
			}
		}
		return null;
	}

	/**
	 * Concatenates all texts in tree order, each followed by "|"; a row with the texts "1." and
	 * "Kalkberg" gives "1.|Kalkberg|".
	 */
	private static String texts(View view) {
		StringBuilder texts = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts.toString();
	}
}
