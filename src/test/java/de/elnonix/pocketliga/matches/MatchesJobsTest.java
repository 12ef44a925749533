/*
 * Drives the match screens in Robolectric: league 12 is set as the selected league before each
 * test, the app is launched on a tab, and the tests read what the lists draw and what activities
 * they start. Rows are found by adapter item id through Screen, and their shown texts are joined
 * with '|', so expected strings end in '|'. Stored data is also checked through DatabaseUtils, and
 * dialogs through ShadowAlertDialog. Subscriptions are inserted before the launch so the first
 * drawn rows already carry their alarm icons. The last test builds query parameters directly, with
 * no screen.
 */
package de.elnonix.pocketliga.matches;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.appcompat.widget.Toolbar;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import de.elnonix.pocketliga.Host;
import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.activities.MainActivity;
import de.elnonix.pocketliga.c2dm.C2DMManager;
import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.content.DatabaseUtils;
import de.elnonix.pocketliga.content.MatchDayCursorLoaderParameter;
import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.entities.LeagueObject;
import de.elnonix.pocketliga.entities.MatchDayObject;
import de.elnonix.pocketliga.entities.TeamObject;
import de.elnonix.pocketliga.extras.UserSteps;
import de.elnonix.pocketliga.fragments.ChartFragment;
import de.elnonix.pocketliga.fragments.MatchesFragment;
import de.elnonix.pocketliga.ui.LiveTickerActivity;
import de.elnonix.pocketliga.ui.MatchDayActivity;
import de.elnonix.pocketliga.ui.TeamActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Match list, match-day selection and team schedule, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MatchesJobsTest {

	/**
	 * Limit in milliseconds (one minute) for each Host.untilDrawn wait, since list data loads
	 * asynchronously after launch.
	 */
	private static final long WAIT = 60000;

	/**
	 * Application context used for database reads, content-resolver inserts and building intents.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/** A returning user on the Bundesliga (preferences and database outlive a test within the class's process). */
	@Before
	public void bundesliga() {
		// League 12 is the one whose match days, ids 120x, the tab-1 tests expect.
		PocketLigaPreferences.getInstance().setSelectedLeagueId(12);
	}

	@After
	public void closeScreens() {
		// JUnit runs this after each test, failed or not, so no screen launched through UserSteps
		// carries over.
		UserSteps.closeAll();
	}

	/** Tab 1 lists the current day's stored matches with teams, logos, score or kick-off and the alarm icon. */
	@Test
	public void matchesTabListsCurrentMatchDay() throws Exception {
		// Subscribing to match 1206 is what makes its alarm icon visible below, while unsubscribed
		// 1205 stays INVISIBLE.
		subscribe(C2DMManager.SubscriptionMatch.class, 1206);
		MainActivity main = launchOnTab(1);
		ListView list = Screen.list(main, MatchesFragment.class);
		// shows() matches a substring, so the played match shows its score "1:0" and the unplayed
		// one its kick-off time and "-:-"; header() needs the whole header text.
		assertTrue(Host.untilDrawn(main, () -> alarm(list, 1206) == View.VISIBLE && header(list, "3. Spieltag|")
				&& shows(list, 1205, "Nordhafen|1:0|Kalkberg|") && shows(list, 1206, "18:30 Uhr|Eichental|-:-|Rotenfels|"), WAIT));

		assertNotNull(((ImageView) Screen.row(list, 1206).findViewById(R.id.matchDayTeamLogoImageView1)).getDrawable());
		assertEquals(View.INVISIBLE, alarm(list, 1205));

		// Confirms the drawn header agrees with storage: match 1206 belongs to day 3.
		assertEquals(3, DatabaseUtils.getInstance().getFromDB(MatchDayObject.class, 1206L, context).day);
		assertEquals("TSV Rotenfels", DatabaseUtils.getInstance().getFromDB(TeamObject.class, 104L, context).name);

		// Clicking a played match must start the live ticker with that match's URI.
		click(list, 1205);
		Intent ticker = Screen.started(main, LiveTickerActivity.class);
		assertTrue(ticker.getData().toString().endsWith("/sport_match/1205"));
	}

	/** The menu's match-day choice lists that day; the header row opens the same choice. */
	@Test
	public void menuAndHeaderChangeMatchDay() {
		MainActivity main = launchOnTab(1);
		ListView list = Screen.list(main, MatchesFragment.class);
		assertTrue(Host.untilDrawn(main, () -> Screen.row(list, 1206) != null, WAIT));

		Toolbar toolbar = main.findViewById(R.id.toolbar);
		assertTrue(toolbar.getMenu().findItem(R.id.menu_change_match_day).isVisible());
		toolbar.getMenu().performIdentifierAction(R.id.menu_change_match_day, 0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Item 2 is the third day and carries the "(aktuell)" suffix, matching the "3. Spieltag"
		// header of the first test.
		assertEquals("3. Spieltag (aktuell)", dialog.getListView().getAdapter().getItem(2).toString());
		// Picking item 0 switches the list to day 1, so 1201 appears and 1206 drops out.
		shadowOf(dialog).clickOnItem(0);
		assertTrue(Host.untilDrawn(main, () -> header(list, "1. Spieltag|") && shows(list, 1201, "Nordhafen|2:1|Eichental|"), WAIT));
		assertNull(Screen.row(list, 1206));

		// Position 0 is the header row, and clicking it must open a new dialog with the chosen day
		// (index 0) already checked.
		list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
		AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotSame(dialog, again);
		assertEquals(0, again.getListView().getCheckedItemPosition());
	}

	/** Group and round leagues chosen in the drawer: their current group day / round, group letters, a round by name. */
	@Test
	public void groupAndRoundLeaguesListTheirElement() {
		MainActivity main = launchOnTab(1);
		ListView list = Screen.list(main, MatchesFragment.class);
		assertTrue(Host.untilDrawn(main, () -> Screen.row(list, 1206) != null, WAIT));
		NavigationView drawer = main.findViewById(R.id.nav_view);

		// Drawer item ids are league ids; the news test finds item 99 after inserting league 99.
		// League 7's matches are the 70x ids.
		drawer.getMenu().performIdentifierAction(7, 0);
		// The group league opens on its current day 2, and its rows lead with the group letter
		// "A"; day-1 match 701 must not be listed.
		assertTrue(Host.untilDrawn(main, () -> Screen.row(list, 704) != null && header(list, "2. Spieltag|")
				&& shows(list, 703, "A|Costa Verde|1:2|Nordhafen|"), WAIT));
		assertNull(Screen.row(list, 701));

		// The round league opens on "Finale" with match 4003; choosing dialog item 0 lists 4001
		// and 4002 instead.
		drawer.getMenu().performIdentifierAction(40, 0);
		assertTrue(Host.untilDrawn(main, () -> Screen.row(list, 4003) != null && header(list, "Finale|"), WAIT));
		list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
		assertTrue(Host.untilDrawn(main, () -> Screen.row(list, 4001) != null && Screen.row(list, 4002) != null, WAIT));
		assertNull(Screen.row(list, 4003));
	}

	/** Table row → team → matches button → that team's matches over every stored league. */
	@Test
	public void teamScheduleListsTeamMatchesOfAllLeagues() throws Exception {
		// The team subscription is expected to show the alarm on match 1204 in the schedule, while
		// 1201 stays INVISIBLE.
		subscribe(C2DMManager.SubscriptionTeam.class, 104);
		MainActivity main = launchOnTab(2);
		ListView chart = Screen.list(main, ChartFragment.class);
		// More than one child means the chart has rows beyond any single first one.
		assertTrue(Host.untilDrawn(main, () -> chart.getChildCount() > 1, WAIT));
		for (int i = 0; i < chart.getChildCount(); i++) {
			if (Screen.texts(chart.getChildAt(i)).contains("|Nordhafen|")) {
				// Child index i differs from the adapter position once the list has scrolled, so
				// the first visible position is added back.
				int position = chart.getFirstVisiblePosition() + i;
				chart.performItemClick(chart.getChildAt(i), position, chart.getAdapter().getItemId(position));
			}
		}
		// Screen.started skips other started activities and returns the first TeamActivity intent.
		Intent teamIntent = Screen.started(main, TeamActivity.class);
		TeamActivity team = UserSteps.launch(TeamActivity.class, teamIntent);
		team.findViewById(R.id.matches_btn).performClick();
		Intent scheduleIntent = Screen.started(team, MatchDayActivity.class);
		// The Nordhafen row leads to team 101.
		assertTrue(scheduleIntent.getData().toString().endsWith("/team/101"));

		MatchDayActivity schedule = UserSteps.launch(MatchDayActivity.class, scheduleIntent);
		ListView list = ((MatchesFragment) schedule.getSupportFragmentManager().findFragmentById(R.id.match_day_fragment)).getListView();
		long[] ids = {1201, 1204, 1205, 701, 703};
		assertTrue(Host.untilDrawn(schedule, () -> {
			for (long id : ids) {
				if (Screen.row(list, id) == null) {
					return false;
				}
			}
			// Count is the five matches plus one header row, the team name checked below; rows
			// from league 7 and league 12 are labelled with their league and day.
			return alarm(list, 1204) == View.VISIBLE && list.getAdapter().getCount() == ids.length + 1
					&& shows(list, 703, "EP - Gruppe A - 2. Spieltag|") && shows(list, 1201, "BL - 1. Spieltag|");
		}, WAIT));
		assertEquals("FC Nordhafen|", Screen.texts(list.getChildAt(0)));
		assertEquals(View.INVISIBLE, alarm(list, 1201));
		// Match 701 is stored under competition 7, the group league, so the schedule spans
		// leagues.
		assertEquals(7, DatabaseUtils.getInstance().getFromDB(MatchDayObject.class, 701L, context).competitionId);
	}

	/** A team the server does not know (an empty answer, no team row): header "unknown", the no-data page, no rows. */
	@Test
	public void unknownTeamShowsNoDataPage() {
		// Team 999 is not stored, so the screen gets no team name and no matches.
		Intent intent = new Intent(context, MatchDayActivity.class)
				.setData(android.content.ContentUris.withAppendedId(ContentUris.contentUri(TeamObject.class), 999));
		MatchDayActivity schedule = UserSteps.launch(MatchDayActivity.class, intent);
		ViewAnimator pages = schedule.findViewById(R.id.view_animator);
		// Child 2 of the animator is the no-data page.
		assertTrue(Host.untilDrawn(schedule, () -> pages.getDisplayedChild() == 2, WAIT));
		ListView list = ((MatchesFragment) schedule.getSupportFragmentManager().findFragmentById(R.id.match_day_fragment)).getListView();
		// The header view is built straight from the adapter because the list may not draw it on
		// that page; count 1 means only the header, with no match rows.
		assertEquals(schedule.getString(R.string.unknown), ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		assertEquals(1, list.getCount());
	}

	/** The stored-match query per league type: relegation days and play-off groups read the relegation league, "all" rounds every round. */
	@Test
	public void matchQueryRules() {
		// Built in memory, not stored: id 12, relegation focus 1122, two elements.
		LeagueObject days = new LeagueObject.Builder("l", 1, "L", "L", "1", 12).relegationFocus(1122)
				.elementsString("1. Spieltag;Relegation 2").build();
		// Element 0 "1. Spieltag" queries league 12, day 1.
		assertArrayEquals(new String[]{"12", "1"}, new MatchDayCursorLoaderParameter(MatchesFragment.ViewMode.LEAGUE, days, 0, 0).arguments);
		// Element 1 "Relegation 2" switches to relegation league 1122, day 2.
		assertArrayEquals(new String[]{"1122", "2"}, new MatchDayCursorLoaderParameter(MatchesFragment.ViewMode.LEAGUE, days, 0, 1).arguments);

		LeagueObject groups = new LeagueObject.Builder("g", 1, "G", "G", "1", 7).relegationFocus(77)
				.leagueType(LeagueObject.LeagueType.GROUP).elementsString("1. Spieltag;Play-Off").build();
		// For a group league the "Play-Off" element likewise reads relegation league 77, with "2"
		// as its second argument.
		assertArrayEquals(new String[]{"77", "2"}, new MatchDayCursorLoaderParameter(MatchesFragment.ViewMode.LEAGUE, groups, 0, 1).arguments);

		LeagueObject rounds = new LeagueObject.Builder("r", 1, "R", "R", "1", 40)
				.leagueType(LeagueObject.LeagueType.ROUND).elementsString("Finale;Alle Runden").build();
		MatchDayCursorLoaderParameter all = new MatchDayCursorLoaderParameter(MatchesFragment.ViewMode.LEAGUE, rounds, 0, 1);
		// The "Alle Runden" element drops the round filter and queries the whole competition.
		assertEquals("competition_id = ?", all.whereClause);
		assertEquals("competition_id = ? and round = ?", new MatchDayCursorLoaderParameter(MatchesFragment.ViewMode.LEAGUE, rounds, 0, 0).whereClause);
	}

	/**
	 * Launches as the launcher would, then taps the tab's view like a user.
	 */
	private MainActivity launchOnTab(int tab) {
		MainActivity main = UserSteps.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		((TabLayout) main.findViewById(R.id.tabs)).getTabAt(tab).view.performClick();
		// The condition is never true, so this always waits the full 300 ms and its result is
		// ignored; it lets the tab switch settle before the list is read.
		Host.untilDrawn(main, () -> false, 300);
		return main;
	}

	/**
	 * Inserts a row holding only the id into the table's content URI; the match and team
	 * subscription tables are the ones used.
	 */
	private void subscribe(Class<?> table, long id) {
		ContentValues values = new ContentValues();
		values.put("_id", id);
		context.getContentResolver().insert(ContentUris.contentUri(table), values);
	}

	/** Whether the list's first row, its header, reads the text. */
	private static boolean header(ListView list, String text) {
		// Uses equals, not contains, so any extra shown text in the header row fails the check.
		return text.equals(Screen.texts(list.getChildAt(0)));
	}

	/** Whether the match's row is on screen with the text. */
	private static boolean shows(ListView list, long id, String text) {
		View row = Screen.row(list, id);
		return row != null && Screen.texts(row).contains(text);
	}

	/**
	 * Returns -1 when the row is not on screen, which differs from every View visibility constant
	 * (VISIBLE 0, INVISIBLE 4, GONE 8).
	 */
	private static int alarm(ListView list, long id) {
		View row = Screen.row(list, id);
		return row == null ? -1 : row.findViewById(R.id.matchDayTorAlarmImageView).getVisibility();
	}

	/**
	 * Passes the match id as the item id, as a real tap on that row would.
	 */
	private static void click(ListView list, long id) {
		View row = Screen.row(list, id);
		list.performItemClick(row, list.getPositionForView(row), id);
	}
}
