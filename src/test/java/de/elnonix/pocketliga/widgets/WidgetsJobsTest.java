/*
 * Drives both widget providers through WidgetHost the way a launcher would. Each test binds a
 * widget id and often opens the configure activity or the in-widget league list. It then triggers
 * a fetch and waits for the provider's FETCHED broadcast for that id. Finally it rebuilds the
 * collection list from the app's RemoteViewsService and checks the row texts. The rows come from
 * what the app fetched and stored in its content provider, so some tests update or delete those
 * tables directly to set up a case.
 */
package de.elnonix.pocketliga.widgets;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import de.elnonix.pocketliga.Host;
import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.activities.MainActivity;
import de.elnonix.pocketliga.classes.NewsObject;
import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.entities.DBNewsObject;
import de.elnonix.pocketliga.entities.LeagueObject;
import de.elnonix.pocketliga.entities.MatchDayObject;
import de.elnonix.pocketliga.entities.MatchesToday;
import de.elnonix.pocketliga.ui.ArticleActivity;
import de.elnonix.pocketliga.ui.LiveTickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static de.elnonix.pocketliga.widgets.WidgetHost.MATCHES_FETCHED;
import static de.elnonix.pocketliga.widgets.WidgetHost.NEWS_FETCHED;
import static de.elnonix.pocketliga.widgets.WidgetHost.rows;
import static de.elnonix.pocketliga.widgets.WidgetHost.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widgets, driven as the launcher drives them, on the replacement server's data. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsJobsTest {

	/**
	 * These are the Bundesliga news titles in list order. The last test expects all three, and
	 * index 1 is the headline the article test taps.
	 */
	private static final List<String> BUNDESLIGA_NEWS = Arrays.asList(
			"Nordhafen & Kalkberg im Spitzenspiel", "Rotenfels ohne Nowak", "Eichental sucht die Form");

	/**
	 * JUnit creates a new instance for each test, so each test gets its own host tied to that
	 * test's application and AppWidgetManager shadow.
	 */
	private final WidgetHost host = new WidgetHost();

	/** The user opened the app once, so the leagues are stored. */
	@Before
	public void appOpenedOnce() {
		// Starting MainActivity as a launcher does is what stores the leagues that the configure
		// lists and the widget league lists read.
		Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		// This fails unless exactly three league rows are stored before Host.idleUntil gives up
		// after 15000. A null leagueId counts the whole table.
		assertTrue(Host.idleUntil(() -> count(ContentUris.contentUri(LeagueObject.class), null) == 3, 15000));
	}

	/** Lets the fetches a test started finish inside it. */
	@After
	public void settle() {
		Host.settle(500);
	}

	@Test
	public void addingNewsWidgetOffersStoredLeaguesAndChoosingOneSetsItUp() throws Exception {
		// The first update already fetches news before any league is chosen.
		host.bind(44, NewsWidgetProvider.class, NEWS_FETCHED);
		NewsWidgetConfigActivity config = host.configure(44, NewsWidgetConfigActivity.class);
		ListView leagues = config.findViewById(R.id.widget_config_list);
		assertEquals(Arrays.asList("Bundesliga", "Europapokal", "Pokal"), rows(leagues));

		// Row 2 is Pokal. awaitBroadcast waits for a NEWS_FETCHED for id 44 beyond the one bind
		// already waited for.
		host.awaitBroadcast(NEWS_FETCHED, 44, () -> leagues.getChildAt(2).performClick());
		// The platform adds the widget only if the configure activity returns RESULT_OK with the
		// same widget id.
		assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
		assertEquals(44, shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		assertTrue(config.isFinishing());
		// These are Pokal titles, so the choice reached the widget's list.
		assertEquals(Arrays.asList("Finale: Eichental gegen Sandhagen", "Sandhagen wirft Rotenfels raus"), titles(host.list(44)));
	}

	@Test
	public void newsWidgetStoresTheLeaguesNewsListsThemAndRefreshFetchesTheWidgetsLeagueAgain() throws Exception {
		host.bind(45, NewsWidgetProvider.class, NEWS_FETCHED);
		// Binding alone stored three news rows under league id 12, the league a new widget shows.
		assertEquals(3, count(ContentUris.contentUri(DBNewsObject.class), "12"));
		List<String> rows = rows(host.list(45));
		assertEquals(3, rows.size());
		// A row is its date and time, then its title. The date varies, so only its shape is
		// matched, while 09:15 comes from the fetched data.
		assertTrue(rows.get(0), rows.get(0).matches("\\d\\d\\.\\d\\d\\.\\d\\d - 09:15\\|Nordhafen & Kalkberg im Spitzenspiel"));

		// Row 1 of the widget's league list is Europapokal, whose news is stored under league id
		// 7.
		chooseLeague(45, NEWS_FETCHED, 1);
		// Deleting league 7's stored news empties the list. The refresh tap must therefore fetch
		// league 7 again, not the default league, to bring its titles back.
		host.app.getContentResolver().delete(ContentUris.contentUri(DBNewsObject.class), "league_id = ?", new String[]{"7"});
		assertEquals(0, host.list(45).getChildCount());
		host.awaitBroadcast(NEWS_FETCHED, 45, () -> host.view(45).findViewById(R.id.widget_refresh_icon).performClick());
		assertEquals(Arrays.asList("Nordhafen führt Gruppe A an", "Kalkberg siegt gegen Montebello"), titles(host.list(45)));
	}

	@Test
	public void leagueIconShowsLeagueListWithCurrentMarkedAndChoosingReloads() throws Exception {
		host.bind(46, NewsWidgetProvider.class, NEWS_FETCHED);
		// The league icon swaps the widget's list to the league picker. The settle lets that
		// update reach the host before list() rebuilds the view.
		host.view(46).findViewById(R.id.widget_league_icon).performClick();
		Host.settle(300);
		ListView leagues = host.list(46);
		assertEquals(Arrays.asList("Bundesliga", "Europapokal", "Pokal"), rows(leagues));
		// Only the current league's row has the selected text view, and a new news widget's
		// current league is row 0.
		assertNotNull(leagues.getChildAt(0).findViewById(R.id.widget_league_select_text_selected));
		assertNull(leagues.getChildAt(1).findViewById(R.id.widget_league_select_text_selected));

		// tap goes through the list's item click, so the row's fill-in intent is what switches the
		// league.
		host.awaitBroadcast(NEWS_FETCHED, 46, () -> tap(leagues, 1));
		assertEquals(Arrays.asList("Nordhafen führt Gruppe A an", "Kalkberg siegt gegen Montebello"), titles(host.list(46)));
		// The icon follows the league: Europapokal gets ic_default_light, whereas a Bundesliga
		// widget shows ic_bundesliga_light.
		assertEquals(R.drawable.ic_default_light, iconOf(46));
	}

	@Test
	public void tappingNewsRowOpensTheArticleThroughMainActivity() throws Exception {
		host.bind(47, NewsWidgetProvider.class, NEWS_FETCHED);
		tap(host.list(47), 1);
		Intent fromWidget = started(MainActivity.class);
		// Tapping position 1 gives NewsIndex 2; the 0 default would show if the extra were
		// missing.
		assertEquals(2, fromWidget.getIntExtra("NewsIndex", 0));

		// MainActivity built from the widget's intent must forward the same index to
		// ArticleActivity, together with the news list.
		Robolectric.buildActivity(MainActivity.class, fromWidget).setup();
		Intent article = started(ArticleActivity.class);
		assertEquals(2, article.getIntExtra("NewsIndex", 0));
		List<?> news = (List<?>) article.getSerializableExtra("NewsObject");
		// The forwarded list is zero-based here: element 1 is the second Bundesliga headline, the
		// row that was tapped.
		assertEquals(BUNDESLIGA_NEWS.get(1), ((NewsObject) news.get(1)).title);
	}

	@Test
	public void matchesWidgetConfigOffersAllLeaguesFirstAndListsTodaysMatches() throws Exception {
		host.bind(48, MatchesWidgetProvider.class, MATCHES_FETCHED);
		MatchesWidgetConfigActivity config = host.configure(48, MatchesWidgetConfigActivity.class);
		ListView leagues = config.findViewById(R.id.widget_config_list);
		// The matches config puts "Alle Ligen" before the stored leagues, so each league sits one
		// row lower than in the news config.
		assertEquals(Arrays.asList("Alle Ligen", "Bundesliga", "Europapokal", "Pokal"), rows(leagues));

		host.awaitBroadcast(MATCHES_FETCHED, 48, () -> leagues.getChildAt(0).performClick());
		assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
		// The all-leagues order isn't fixed by the test, so the rows are sorted before comparing.
		assertEquals(Arrays.asList("Eichental|-:-|Sandhagen", "Nordhafen|1:0|Kalkberg"), sorted(games(host.list(48))));
		// The fetch stores today's match ids as one comma-separated match_ids value. The first row
		// is read and its ids are sorted.
		try (Cursor today = host.app.getContentResolver().query(ContentUris.contentUri(MatchesToday.class), null, null, null, null)) {
			assertTrue(today.moveToFirst());
			assertEquals(Arrays.asList("1205", "4003"), sorted(Arrays.asList(today.getString(today.getColumnIndex("match_ids")).split(","))));
		}
	}

	@Test
	public void todaysMatchesWidgetWithoutStoredMatchListShowsNoRows() throws Exception {
		host.bind(54, MatchesWidgetProvider.class, MATCHES_FETCHED);
		MatchesWidgetConfigActivity config = host.configure(54, MatchesWidgetConfigActivity.class);
		ListView leagues = config.findViewById(R.id.widget_config_list);
		host.awaitBroadcast(MATCHES_FETCHED, 54, () -> leagues.getChildAt(0).performClick());
		// The fetch stored today's ids in exactly one row under this _id. With that row gone, the
		// all-leagues list has no rows.
		assertEquals(1, host.app.getContentResolver().delete(ContentUris.contentUri(MatchesToday.class), "_id = ?", new String[]{"77384"}));
		assertEquals(0, host.list(54).getChildCount());
	}

	@Test
	public void matchesWidgetListsTheLeaguesCurrentMatchDayAndRefreshFetchesTheWidgetsLeagueAgain() throws Exception {
		host.bind(49, MatchesWidgetProvider.class, MATCHES_FETCHED);
		// A new matches widget lists Bundesliga's current match day in stored order, unsorted.
		assertEquals(Arrays.asList("Nordhafen|1:0|Kalkberg", "Eichental|-:-|Rotenfels"), games(host.list(49)));
		assertEquals(R.drawable.ic_bundesliga_light, iconOf(49));

		// Row 3 of the matches league list is Pokal, whose match day is stored under competition
		// id 40.
		chooseLeague(49, MATCHES_FETCHED, 3);
		// After this delete the list is empty. The refresh tap must fetch competition 40 again to
		// bring back its single match.
		host.app.getContentResolver().delete(ContentUris.contentUri(MatchDayObject.class), "competition_id = ?", new String[]{"40"});
		assertEquals(0, host.list(49).getChildCount());
		host.awaitBroadcast(MATCHES_FETCHED, 49, () -> host.view(49).findViewById(R.id.widget_refresh_icon).performClick());
		assertEquals(Arrays.asList("Eichental|-:-|Sandhagen"), games(host.list(49)));
	}

	@Test
	public void leagueSwitchInsideMatchesWidgetAndTapOpensTheLiveTicker() throws Exception {
		host.bind(50, MatchesWidgetProvider.class, MATCHES_FETCHED);
		host.view(50).findViewById(R.id.widget_league_icon).performClick();
		Host.settle(300);
		ListView leagues = host.list(50);
		assertEquals(Arrays.asList("Alle Ligen", "Bundesliga", "Europapokal", "Pokal"), rows(leagues));
		// Bundesliga is current at row 1 here, because "Alle Ligen" takes row 0.
		assertNotNull(leagues.getChildAt(1).findViewById(R.id.widget_league_select_text_selected));

		host.awaitBroadcast(MATCHES_FETCHED, 50, () -> tap(leagues, 3));
		ListView matches = host.list(50);
		assertEquals(Arrays.asList("Eichental|-:-|Sandhagen"), games(matches));
		tap(matches, 0);
		// The match tap goes to MainActivity first. Built from that intent, MainActivity starts
		// LiveTickerActivity with the match id as the last path segment.
		Intent fromWidget = started(MainActivity.class);
		Robolectric.buildActivity(MainActivity.class, fromWidget).setup();
		assertEquals("4003", started(LiveTickerActivity.class).getData().getLastPathSegment());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void narrowMatchesWidgetShowsShortTeamNames() throws Exception {
		host.bind(51, MatchesWidgetProvider.class, MATCHES_FETCHED);
		// At a minimum width of 180 dp the rows show short team names. Going back to 320 dp
		// restores the full names, so resizing works both ways.
		resize(51, 180);
		assertEquals("FCN|1:0|BKA", games(host.list(51)).get(0));
		resize(51, 320);
		assertEquals("Nordhafen|1:0|Kalkberg", games(host.list(51)).get(0));
	}

	@Test
	public void newsListThePortalDoesNotHaveLeavesTheWidgetLoading() throws Exception {
		host.bind(52, NewsWidgetProvider.class, NEWS_FETCHED);
		host.view(52).findViewById(R.id.widget_league_icon).performClick();
		Host.settle(300);
		ListView leagues = host.list(52);
		// League _id 40 is given a coremedia_id the portal has no news list for. The tap on Pokal
		// below then fetches that id.
		coremediaOfPokal("404404");
		try {
			tap(leagues, 2);
			// No NEWS_FETCHED is expected from this fetch, so a fixed settle is used instead of
			// awaitBroadcast.
			Host.settle(3000);
		} finally {
			// The finally puts the stored id back even when the tap throws.
			coremediaOfPokal("2774540");
		}
		// Only bind's broadcast was sent for id 52.
		assertEquals(1, host.sent(NEWS_FETCHED, 52));
		// League 12's three stored news rows are left as they were.
		assertEquals(3, count(ContentUris.contentUri(DBNewsObject.class), "12"));
		assertEquals(Arrays.asList("Wird geladen …"), rows(host.list(52)));
	}

	@Test
	public void configureOpenedWithoutWidgetIdLeavesTheWidgetsAlone() throws Exception {
		host.bind(53, NewsWidgetProvider.class, NEWS_FETCHED);
		NewsWidgetConfigActivity config = Robolectric.buildActivity(NewsWidgetConfigActivity.class,
				new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)).setup().get();
		((ListView) config.findViewById(R.id.widget_config_list)).getChildAt(2).performClick();
		Host.settle(2000);
		// INVALID_APPWIDGET_ID comes back rather than the getIntExtra default 0, so the extra is
		// present in the result.
		assertEquals(AppWidgetManager.INVALID_APPWIDGET_ID,
				shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		assertEquals(0, host.sent(NEWS_FETCHED, AppWidgetManager.INVALID_APPWIDGET_ID));
		// Widget 53 still lists all three Bundesliga titles from bind, in order.
		assertEquals(BUNDESLIGA_NEWS, titles(host.list(53)));
	}

	/** The user switches the widget to the league of the row in its league list and waits for its data. */
	private void chooseLeague(int id, String fetched, int row) throws Exception {
		host.view(id).findViewById(R.id.widget_league_icon).performClick();
		Host.settle(300);
		ListView leagues = host.list(id);
		// Passing the tap as the trigger makes awaitBroadcast count earlier broadcasts before the
		// tap happens.
		host.awaitBroadcast(fetched, id, () -> tap(leagues, row));
	}

	/** The launcher reports the new size as the system does: stored options, then the options broadcast. */
	private void resize(int id, int widthDp) {
		Bundle options = new Bundle();
		options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, widthDp);
		// The options are stored before the broadcast, so the provider's getAppWidgetOptions
		// already gives the new width when the broadcast arrives.
		host.manager.updateAppWidgetOptions(id, options);
		host.app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
				.setComponent(new ComponentName(host.app, MatchesWidgetProvider.class))
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id).putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, options));
		// No FETCHED broadcast is awaited after a resize, only a fixed settle before the caller
		// rebuilds the list.
		Host.settle(300);
	}

	/** The stored league as if the portal had no news list under its id. */
	private void coremediaOfPokal(String coremediaId) {
		ContentValues values = new ContentValues();
		values.put("coremedia_id", coremediaId);
		// This goes through the app's content provider and changes only coremedia_id of league row
		// _id 40.
		host.app.getContentResolver().update(ContentUris.contentUri(LeagueObject.class), values, "_id = ?", new String[]{"40"});
	}

	private int iconOf(int id) {
		// Robolectric records the resource id a drawable was created from, so this can be compared
		// with R.drawable ids.
		return shadowOf(((ImageView) host.view(id).findViewById(R.id.widget_league_icon)).getDrawable()).getCreatedFromResId();
	}

	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<>();
		for (String row : rows(list)) {
			// This drops everything up to the first "|", which is the date and time. A title that
			// contains "|" stays whole, and a row with no "|" is kept as is, since indexOf gives
			// -1.
			titles.add(row.substring(row.indexOf('|') + 1));
		}
		return titles;
	}

	/** Each match row without its date and time: "team 1|result|team 2". */
	private static List<String> games(ListView list) {
		List<String> games = new ArrayList<>();
		for (String row : rows(list)) {
			// With a limit of 3, "date|time|A|1:0|B" splits into "date", "time" and "A|1:0|B". A
			// row with fewer than two "|" throws ArrayIndexOutOfBoundsException.
			games.add(row.split("\\|", 3)[2]);
		}
		return games;
	}

	private static List<String> sorted(List<String> values) {
		List<String> list = new ArrayList<>(values);
		// A null comparator sorts in natural String order. The copy leaves the caller's list
		// unchanged.
		list.sort(null);
		return list;
	}

	private static Intent started(Class<?> activity) {
		Intent intent;
		// Started intents are consumed in order, and those for other activities or with no
		// component are dropped. A later call therefore only sees activities started after the one
		// it returned.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null && activity.getName().equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
		throw new AssertionError("not started: " + activity.getSimpleName());
	}

	private int count(Uri uri, String leagueId) {
		try (Cursor cursor = host.app.getContentResolver().query(uri, null, leagueId == null ? null : "league_id = ?",
				leagueId == null ? null : new String[]{leagueId}, null)) {
			// With a null leagueId the query has no selection and counts every row. A null cursor
			// counts as 0.
			return cursor == null ? 0 : cursor.getCount();
		}
	}
}
