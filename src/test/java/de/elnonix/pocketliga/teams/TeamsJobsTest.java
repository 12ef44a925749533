/*
 * Walks the team screens the way a user reaches them: tab starts a fresh main screen and opens one
 * of its tabs, extras clicks a button on the extras tab, and teamFromChart, squadFromTeam and
 * playerFromSquad chain taps from the table to TeamActivity, SquadActivity and PlayerInfoActivity,
 * each built from the intent the screen before started. The main field holds the main screen of
 * the current walk and is set only by tab. Loads are awaited with frames, which steps the main
 * looper 16 ms at a time and advances pager scrolling. Results are checked on screen with texts
 * and in the content provider with chart, count and teamName; backToDefaults undoes the league and
 * tab choices the walks store.
 */
package de.elnonix.pocketliga.teams;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import de.elnonix.pocketliga.Host;
import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.activities.MainActivity;
import de.elnonix.pocketliga.classes.PlayerInfoSpecs;
import de.elnonix.pocketliga.classes.TeamData;
import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.content.DatabaseUtils;
import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.entities.ChartObject;
import de.elnonix.pocketliga.entities.CompetitionTeam;
import de.elnonix.pocketliga.entities.ContractObject;
import de.elnonix.pocketliga.entities.LineUpObject;
import de.elnonix.pocketliga.entities.PlayerObject;
import de.elnonix.pocketliga.entities.TeamObject;
import de.elnonix.pocketliga.entities.TopScorerObject;
import de.elnonix.pocketliga.ui.EternalChartActivity;
import de.elnonix.pocketliga.ui.LiveTickerActivity;
import de.elnonix.pocketliga.ui.MatchDayActivity;
import de.elnonix.pocketliga.ui.PhotoActivity;
import de.elnonix.pocketliga.ui.PlayerInfoActivity;
import de.elnonix.pocketliga.ui.SquadActivity;
import de.elnonix.pocketliga.ui.TeamActivity;
import de.elnonix.pocketliga.ui.TeamListActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static de.elnonix.pocketliga.matches.Screen.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Tables, team list, all-time table, team, squad, player pager, photo. */
@RunWith(RobolectricTestRunner.class)
public class TeamsJobsTest {

	/**
	 * Preferences persist across tests, which is why backToDefaults resets the league and tab they
	 * change.
	 */
	private final PocketLigaPreferences preferences = PocketLigaPreferences.getInstance();
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
	/**
	 * Set by each call of tab; extras, chooseLeague, teamFromChart and the started(main, ...)
	 * lookups read it, so tab must run first in each test.
	 */
	private MainActivity main;

	@After
	public void backToDefaults() {
		// Resets the default league and the first tab so the next test starts from the same state.
		preferences.setSelectedLeagueId(12);
		preferences.setLastOpenedTab(0);
	}

	@Test
	public void chartTabShowsTotalTableAndHomeTableFromMenuStoredInChart() {
		// Tab 2 shows the table; the four rows of league 12 appear once loaded.
		ListView rows = list(tab(2));
		assertTrue(frames(main, () -> rows.getChildCount() == 4));
		assertEquals("1.|Kalkberg|2|3:1|2|4|", texts(rows.getChildAt(0)));
		// The stored total table holds the team ids in table order, read with the sort column
		// ascending.
		assertEquals(Arrays.asList(103L, 101L, 104L, 102L), chart(12, ChartObject.ChartType.TOTAL));
		Toolbar toolbar = main.findViewById(R.id.toolbar);
		assertTrue(frames(main, () -> toolbar.getMenu().findItem(R.id.menu_change_chart) != null));
		// The menu entry opens a dialog of table types; item 1 is the home table, which gets
		// stored under its own type and put Nordhafen first.
		toolbar.getMenu().performIdentifierAction(R.id.menu_change_chart, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(frames(main, () -> chart(12, ChartObject.ChartType.HOME).size() == 4
				&& texts(rows.getChildAt(0)).startsWith("1.|Nordhafen|1|")));
		// The label above the list names the chosen table type.
		assertEquals("Heimtabelle", ((TextView) main.findViewById(R.id.chartTypeTextView)).getText().toString());
	}

	@Test
	public void teamThatLeftTheTableLosesItsStoredRowWhileTheOthersKeepTheirs() throws Exception {
		// Team 199 is not in the server's table; a stored total row for it in league 12 is written
		// before the tab loads.
		TeamObject gone = new TeamObject.Builder().id(199).nickName("Altstadt").build();
		ChartObject stored = new ChartObject.Builder().team(gone).leagueId(12).type(ChartObject.ChartType.TOTAL.index).build();
		stored.groupHeader = null;
		// The database is opened only around the two writes and closed in finally, even if a write
		// fails.
		PocketLigaDatabase db = DatabaseUtils.getInstance().openDatabase(RuntimeEnvironment.getApplication());
		try {
			db.<TeamObject, Long>aquireDao(TeamObject.class).createOrUpdate(gone);
			db.<ChartObject, Long>aquireDao(ChartObject.class).create(stored);
		} finally {
			DatabaseUtils.getInstance().closeDatabase();
		}
		ListView rows = list(tab(2));
		// After the load the stored table holds the four server teams only, so the row of team 199
		// is gone while the others are rewritten.
		assertTrue(frames(main, () -> Arrays.asList(103L, 101L, 104L, 102L).equals(chart(12, ChartObject.ChartType.TOTAL))
				&& rows.getChildCount() == 4));
	}

	@Test
	public void tappingTableRowOpensThatTeam() {
		ListView rows = list(tab(2));
		assertTrue(frames(main, () -> rows.getChildCount() == 4));
		// Row 1 is FC Nordhafen, team 101, whose data travels to the team screen as a serialized
		// extra.
		tap(rows, 1);
		TeamData team = (TeamData) started(main, TeamActivity.class).getSerializableExtra(TeamData.class.getCanonicalName());
		assertEquals(101, team.teamId);
		assertEquals("FC Nordhafen", team.teamName);
	}

	@Test
	public void chartFollowsLeagueChoiceWithGroupsMenuOnlyWhereOfferedAndNoDataForCup() {
		ListView rows = list(tab(2));
		Toolbar toolbar = main.findViewById(R.id.toolbar);
		assertTrue(frames(main, () -> rows.getChildCount() == 4 && toolbar.getMenu().findItem(R.id.menu_change_chart) != null));
		toolbar.getMenu().performIdentifierAction(R.id.menu_change_chart, 0);
		// Item 2 of the type dialog is the away table, stored once chosen.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		View typeLabel = main.findViewById(R.id.chartTypeTextView);
		assertTrue(frames(main, () -> chart(12, ChartObject.ChartType.AWAY).size() == 4 && typeLabel.isShown()));

		// League 40 has no table: the animator holding the list switches to its child 2, the type
		// label hides and nothing is stored for league 40.
		chooseLeague(40);
		// The animator sits two levels above the list view.
		ViewAnimator states = (ViewAnimator) rows.getParent().getParent();
		assertTrue(frames(main, () -> states.getDisplayedChild() == 2));
		assertFalse(typeLabel.isShown());
		assertTrue(chart(40, ChartObject.ChartType.TOTAL).isEmpty());

		// League 7 is split into groups, so its list shows group headers and four table rows are
		// stored.
		chooseLeague(7);
		assertTrue(frames(main, () -> texts(rows).contains("Gruppe A") && texts(rows).contains("Gruppe B")));
		assertEquals(4, chart(7, ChartObject.ChartType.TOTAL).size());
		TabLayout tabs = main.findViewById(R.id.tabs);
		// Leaving the table tab and coming back rebuilds its menu, which for league 7 stays empty.
		tabs.getTabAt(3).view.performClick();
		tabs.getTabAt(2).view.performClick();
		assertTrue(frames(main, () -> toolbar.getMenu().size() == 0));
	}

	@Test
	public void teamListFromExtrasListsLeagueTeamsOpensTeamAndLongPressTogglesTeamAlarm() {
		Activity teams = extras(R.id.btn_team_list, TeamListActivity.class);
		// The team list screen uses the list id of android.R.id.list, so it is found without a
		// fragment.
		ListView rows = teams.findViewById(android.R.id.list);
		assertTrue(frames(teams, () -> rows.getChildCount() == 4));
		assertEquals("FC Nordhafen|SV Eichental|Borussia Kalkberg|TSV Rotenfels|", texts(rows));
		// Loading the list stores one CompetitionTeam row per team in league 12.
		assertEquals(4, count(ContentUris.contentUri(CompetitionTeam.class), "league_id = ?", "12"));
		// Row 2 is Borussia Kalkberg, team 103.
		tap(rows, 2);
		assertEquals(103, ((TeamData) started(teams, TeamActivity.class)
				.getSerializableExtra(TeamData.class.getCanonicalName())).teamId);

		List<Intent> broadcasts = new ArrayList<>();
		// A receiver on the local broadcast "pushForTeam" records what the long-press sends.
		LocalBroadcastManager.getInstance(teams).registerReceiver(new android.content.BroadcastReceiver() {
			@Override
			public void onReceive(android.content.Context context, Intent intent) {
				broadcasts.add(intent);
			}
		}, new IntentFilter("pushForTeam"));
		// Right after the long-press the alarm icon is still invisible, and exactly one broadcast
		// arrives within the following frames.
		assertTrue(rows.getChildAt(0).performLongClick());
		assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.teamListTorAlarmImageView).getVisibility());
		assertTrue(frames(teams, () -> broadcasts.size() == 1));
	}

	@Test
	public void allTimeTableFromExtrasListsRankingAndOpensTeam() {
		Activity eternal = extras(R.id.btn_eternal_chart, EternalChartActivity.class);
		ListView rows = eternal.findViewById(android.R.id.list);
		assertTrue(frames(eternal, () -> rows.getChildCount() == 4));
		// The first all-time row: rank, name and the figures the server delivered, joined by
		// texts.
		assertEquals("1|Kalkberg|2010|3610:2790|3390|", texts(rows.getChildAt(0)));
		// The all-time table is stored as its own chart type in league 12.
		assertEquals(Arrays.asList(103L, 101L, 104L, 102L), chart(12, ChartObject.ChartType.ETERNAL));
		// Row 3 is TSV Rotenfels, team 102.
		tap(rows, 3);
		assertEquals(102, ((TeamData) started(eternal, TeamActivity.class)
				.getSerializableExtra(TeamData.class.getCanonicalName())).teamId);
	}

	@Test
	public void teamScreenShowsNameLogoAndStoredRowAndOpensSquadAndSchedule() {
		TeamActivity team = teamFromChart();
		assertEquals("FC Nordhafen", ((TextView) team.findViewById(R.id.teamNameTextView)).getText().toString());
		assertEquals("FC Nordhafen", teamName(101));
		assertNotNull(((ImageView) team.findViewById(R.id.teamFlag)).getDrawable());
		// Both squad and schedule receive the team's item URI as data.
		Uri teamUri = Uri.withAppendedPath(ContentUris.contentUri(TeamObject.class), "101");
		click(team.findViewById(R.id.squad_btn));
		assertEquals(teamUri, started(team, SquadActivity.class).getData());
		click(team.findViewById(R.id.matches_btn));
		assertEquals(teamUri, started(team, MatchDayActivity.class).getData());
	}

	@Test
	public void squadListsPlayersFromServerRefreshesBySwipeAndOpensPlayerPager() {
		SquadActivity squad = squadFromTeam();
		assertEquals("1|Jonas Brandt|Torwart|FC Nordhafen|", texts(squad.getListView().getChildAt(0)));
		// Six contracts of team 101 are stored, one per squad row.
		assertEquals(6, count(ContentUris.contentUri(ContractObject.class), "team_id = ?", "101"));
		squad.onRefresh(); // what the swipe-to-refresh calls
		// The refresh is over once the layout stops refreshing; the count stays 6, so the refresh
		// does not add duplicate rows.
		assertTrue(frames(squad, () -> !squad.getRefreshLayout().isRefreshing()));
		assertEquals(6, count(ContentUris.contentUri(ContractObject.class), "team_id = ?", "101"));
		tap(squad.getListView(), 1);
		PlayerInfoSpecs spec = (PlayerInfoSpecs) started(squad, PlayerInfoActivity.class)
				.getSerializableExtra(PlayerInfoSpecs.class.getCanonicalName());
		assertEquals(PlayerInfoSpecs.Modus.PLAYERS_OF_TEAM, spec.modus);
		assertEquals(101, spec.teamId);
		// The index in the spec is the tapped row, so the pager opens on that player.
		assertEquals(1, spec.index);
	}

	@Test
	public void playerPagerPagesThroughSquadShowingPlayerAndTeam() {
		PlayerInfoActivity players = playerFromSquad(1);
		ViewPager pages = players.findViewById(R.id.pager);
		// One page per squad player; the current page's title is the player of row 1.
		assertEquals(6, pages.getAdapter().getCount());
		assertEquals("Lukas Wendt", pages.getAdapter().getPageTitle(pages.getCurrentItem()).toString());
		assertTrue(frames(players, () -> texts(page(pages)).startsWith("FC Nordhafen|Geburtstag|03.06.1997")));
		// setCurrentItem scrolls; frames drives that scrolling until the page of index 2 is built
		// and shows its country.
		pages.setCurrentItem(2);
		assertTrue(frames(players, () -> texts(page(pages)).contains("Dänemark")));
		assertEquals("Mats Olsen", pages.getAdapter().getPageTitle(2).toString());
	}

	@Test
	public void tappingPlayerPictureOpensLargePhoto() {
		PlayerInfoActivity players = playerFromSquad(1);
		ViewPager pages = players.findViewById(R.id.pager);
		// The player page holds its own list, whose first row shows the picture.
		assertTrue(frames(players, () -> list(page(pages)) != null && list(page(pages)).getChildCount() > 0));
		tap(list(page(pages)), 0);
		Intent intent = started(players, PhotoActivity.class);
		PlayerObject player = (PlayerObject) intent.getSerializableExtra(PlayerObject.class.getCanonicalName());
		// The large picture URL travels to the photo screen with the serialized player.
		assertEquals("https://sport.example/img/person/l/10102.png", player.imageUrlLarge);
		PhotoActivity photo = open(PhotoActivity.class, intent);
		assertEquals("Lukas Wendt", ((Toolbar) photo.findViewById(R.id.toolbar)).getTitle().toString());
		// The photo is loaded asynchronously, so its drawable is polled.
		assertTrue(frames(photo, () -> ((ImageView) photo.findViewById(R.id.imageView1)).getDrawable() != null));
	}

	@Test
	public void playerPageFetchesPersonWhenItsRowIsMissing() {
		PlayerInfoActivity players = playerFromSquad(0);
		ViewPager pages = players.findViewById(R.id.pager);
		assertTrue(frames(players, () -> texts(page(pages)).contains("Geburtstag|11.02.1994")));
		Uri persons = ContentUris.contentUri(PlayerObject.class);
		// Person 10105 is deleted before its page is built; paging to index 5 then makes the page
		// fetch the person, and a row 10105 exists again.
		resolver.delete(persons, "_id = ?", new String[]{"10105"});
		pages.setCurrentItem(5);
		assertTrue(frames(players, () -> texts(page(pages)).contains("Spanien")));
		assertEquals(1, count(persons, "_id = ?", "10105"));
	}

	@Test
	public void playerPagerFromScorersPagesThroughScorerList() {
		ListView rows = list(tab(3));
		assertTrue(frames(main, () -> rows.getChildCount() > 2));
		// Scorer rows that carry a player spec tag can open the pager; the loop skips the others
		// and expects such a row among the children laid out.
		int row = 0;
		while (rows.getChildAt(row).getTag(R.string.VIEW_TAG_PLAYER_SPEC) == null) {
			row++;
		}
		tap(rows, row);
		Intent intent = started(main, PlayerInfoActivity.class);
		assertEquals(PlayerInfoSpecs.Modus.PLAYERS_IN_SCORER_LIST,
				((PlayerInfoSpecs) intent.getSerializableExtra(PlayerInfoSpecs.class.getCanonicalName())).modus);
		PlayerInfoActivity players = pager(intent);
		ViewPager pages = players.findViewById(R.id.pager);
		// The pager holds one page per stored scorer of league 12 with more than zero points.
		assertEquals(count(ContentUris.contentUri(TopScorerObject.class),
				"league_id = ? and points_total > 0", "12"), pages.getAdapter().getCount());
		String title = pages.getAdapter().getPageTitle(pages.getCurrentItem()).toString();
		// The current page's title must be a text of the tapped row.
		assertTrue(title, texts(rows.getChildAt(row)).contains(title));
	}

	@Test
	public void playerPagerFromLineUpPagesThroughThatTeamsLineUp() {
		ListView matches = list(tab(1));
		assertTrue(frames(main, () -> matches.getChildCount() > 1));
		tap(matches, 1);
		// Match row 1 opens the live ticker; tab 2 of its section tabs is the line-up.
		LiveTickerActivity ticker = open(LiveTickerActivity.class, started(main, LiveTickerActivity.class));
		((TabLayout) ticker.findViewById(R.id.live_ticker_tabs)).getTabAt(2).view.performClick();
		ViewPager sections = ticker.findViewById(R.id.pager);
		// instantiateItem returns the fragment the adapter holds for section 2, whose view
		// contains the line-up list.
		ListView lineup = list(sections.getAdapter().instantiateItem(sections, 2));
		assertTrue(frames(ticker, () -> lineup.getChildCount() > 1));
		tap(lineup, 1);
		Intent intent = started(ticker, PlayerInfoActivity.class);
		PlayerInfoSpecs spec = (PlayerInfoSpecs) intent.getSerializableExtra(PlayerInfoSpecs.class.getCanonicalName());
		assertEquals(PlayerInfoSpecs.Modus.PLAYERS_IN_LINEUP, spec.modus);
		PlayerInfoActivity players = pager(intent);
		ViewPager pages = players.findViewById(R.id.pager);
		// The pager holds one page per stored line-up row of that match and team, taken from the
		// spec's match and team ids.
		assertEquals(count(ContentUris.contentUri(LineUpObject.class), "match_id = ? and team_id = ?",
				Long.toString(spec.id), Long.toString(spec.teamId)), pages.getAdapter().getCount());
		assertEquals("Mats Olsen", pages.getAdapter().getPageTitle(pages.getCurrentItem()).toString());
		assertTrue(frames(players, () -> texts(page(pages)).startsWith("FC Nordhafen|")));
	}

	@Test
	public void teamScreenWithoutTeamClosesAtOnce() {
		// A team screen started without data finishes during setup.
		assertTrue(Robolectric.buildActivity(TeamActivity.class, new Intent()).setup().get().isFinishing());
	}

	// ---- the way a user gets there ----

	private Fragment tab(int index) {
		// A new main screen per call replaces main, so the previous one is no longer reached by
		// the helpers.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((TabLayout) main.findViewById(R.id.tabs)).getTabAt(index).view.performClick();
		ViewPager pager = main.findViewById(R.id.pager);
		// instantiateItem returns the fragment the adapter holds for that tab, created by the
		// click above.
		Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, index);
		// The tab counts as ready once its fragment has a view and is resumed.
		assertTrue(frames(main, () -> fragment.getView() != null && fragment.isResumed()));
		return fragment;
	}

	private void chooseLeague(long focus) {
		NavigationView drawer = main.findViewById(R.id.nav_view);
		// League ids serve as drawer item ids, so the league is selectable once its item exists.
		assertTrue(frames(main, () -> drawer.getMenu().findItem((int) focus) != null));
		drawer.getMenu().performIdentifierAction((int) focus, 0);
	}

	private <T extends Activity> T extras(int button, Class<T> screen) {
		click(tab(4).getView().findViewById(button));
		// The button starts its screen from main, the screen tab just built.
		return open(screen, started(main, screen));
	}

	private TeamActivity teamFromChart() {
		ListView rows = list(tab(2));
		assertTrue(frames(main, () -> rows.getChildCount() == 4));
		tap(rows, 1);
		TeamActivity team = open(TeamActivity.class, started(main, TeamActivity.class));
		// Waits for the team logo to load, so the team screen is fully shown before the tests use
		// it.
		assertTrue(frames(team, () -> ((ImageView) team.findViewById(R.id.teamFlag)).getDrawable() != null));
		return team;
	}

	private SquadActivity squadFromTeam() {
		TeamActivity team = teamFromChart();
		click(team.findViewById(R.id.squad_btn));
		SquadActivity squad = open(SquadActivity.class, started(team, SquadActivity.class));
		// The squad is ready once all six rows are laid out and the first refresh has finished.
		assertTrue(frames(squad, () -> squad.getListView().getChildCount() == 6 && !squad.getRefreshLayout().isRefreshing()));
		return squad;
	}

	private PlayerInfoActivity playerFromSquad(int row) {
		SquadActivity squad = squadFromTeam();
		tap(squad.getListView(), row);
		return pager(started(squad, PlayerInfoActivity.class));
	}

	private static PlayerInfoActivity pager(Intent intent) {
		PlayerInfoActivity players = open(PlayerInfoActivity.class, intent);
		assertTrue(frames(players, () -> ((ViewPager) players.findViewById(R.id.pager)).getAdapter() != null));
		return players;
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// A missing intent fails with the name of the screen that was not started.
		assertNotNull(screen.getSimpleName(), intent);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static Intent started(Activity from, Class<?> screen) {
		// Drains the shadow queue: other screens' intents are consumed and skipped, so each call
		// only sees starts after the last match.
		for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
			if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
				return next;
			}
		}
		return null;
	}

	/** A tap on a button; the frame after it lets ButterKnife take the next tap. */
	private static void click(View button) {
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tap(ListView list, int position) {
		// Child views are indexed from the first visible position, so the adapter position is
		// turned into a child index; the item id comes from the adapter.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** Time passes and pagers scroll, as between a device's frames. */
	private static boolean frames(Activity activity, BooleanSupplier done) {
		View decor = activity.getWindow().getDecorView();
		// Each poll steps the looper 16 ms, about one frame at 60 frames per second, then advances
		// scrolling before testing the condition; it gives up after 30 s.
		return Host.idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			scroll(decor);
			return done.getAsBoolean();
		}, 30000);
	}

	private static void scroll(View view) {
		if (view instanceof ViewPager) {
			// computeScroll advances the pager's running scroll, which otherwise moves only when
			// the view is drawn.
			view.computeScroll();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			scroll(((ViewGroup) view).getChildAt(i));
		}
	}

	private static View page(ViewPager pages) {
		// The fragment for the current page, as the adapter holds it; its view is null until
		// created.
		Fragment page = (Fragment) pages.getAdapter().instantiateItem(pages, pages.getCurrentItem());
		return page.getView();
	}

	private static ListView list(Object screen) {
		View view = screen instanceof Fragment ? ((Fragment) screen).getView() : (View) screen;
		// Returns null while the fragment has no view, so polling conditions can simply test for
		// null.
		return view == null ? null : view.findViewById(android.R.id.list);
	}

	// ---- what is stored ----

	private List<Long> chart(long league, ChartObject.ChartType type) {
		List<Long> teams = new ArrayList<>();
		// Only team ids are read, in table order via the sort column.
		try (Cursor rows = resolver.query(ContentUris.contentUri(ChartObject.class), new String[]{"team_id"},
				"league_id = ? and type = ?", new String[]{Long.toString(league), Integer.toString(type.index)}, "sort asc")) {
			while (rows.moveToNext()) {
				teams.add(rows.getLong(0));
			}
		}
		return teams;
	}

	private int count(Uri uri, String selection, String... arguments) {
		// Number of rows matching the selection.
		try (Cursor rows = resolver.query(uri, null, selection, arguments, null)) {
			return rows.getCount();
		}
	}

	private String teamName(long id) {
		try (Cursor row = resolver.query(ContentUris.contentUri(TeamObject.class), new String[]{"name"}, "_id = ?",
				new String[]{Long.toString(id)}, null)) {
			// null when no team row with that id exists.
			return row.moveToFirst() ? row.getString(0) : null;
		}
	}
}
