/*
 * Drives the top-scorer list under Robolectric, from the app's start and from TopScorerActivity's
 * own intent. Each test opens the list, waits with Host.untilDrawn until the ListView shows the
 * expected rows, and then checks three things: the rows' texts, the rows stored in the
 * ContentResolver tables, and the PlayerInfoActivity intent that a tap produces. The @Before step
 * selects league 12; unknownLeagueShowsNoDataPage overrides it before launching. assertScorerList
 * and assertOpensPlayerInScorerMode hold the layout that the tab and the activity share: eight
 * scorers with an ad row at position 4, so a list position after 4 is one higher than its scorer
 * index.
 */
package de.elnonix.pocketliga.topscorer;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import de.elnonix.pocketliga.Host;
import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.activities.MainActivity;
import de.elnonix.pocketliga.classes.PlayerInfoSpecs;
import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.content.DatabaseUtils;
import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.entities.PlayerObject;
import de.elnonix.pocketliga.entities.TeamObject;
import de.elnonix.pocketliga.entities.TopScorerObject;
import de.elnonix.pocketliga.extras.UserSteps;
import de.elnonix.pocketliga.fragments.TopscorerFragment;
import de.elnonix.pocketliga.matches.Screen;
import de.elnonix.pocketliga.ui.PlayerInfoActivity;
import de.elnonix.pocketliga.ui.TopScorerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;

/** Top scorers in the tab and in the stand-alone screen, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class TopScorerJobsTest {

	/**
	 * Upper bound passed to every Host.untilDrawn wait in these tests.
	 */
	private static final long WAIT = 60000;

	/**
	 * The Robolectric application, used for ContentResolver queries and DatabaseUtils lookups.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void bundesliga() {
		PocketLigaPreferences.getInstance().setSelectedLeagueId(12);
	}

	@After
	public void closeScreens() {
		// Closes every screen a test opened, so the next test starts without leftover activities.
		UserSteps.closeAll();
	}

	/** Tab 3 stores scorer.json and lists the scorers with the ad row in the middle, also after the user comes back to the screen; a tap opens the player pager in scorer mode. */
	@Test
	public void topScorersTabListsScorersAndOpensPlayer() throws Exception {
		// Launched with the launcher's MAIN intent, as a start from the home screen; getTabAt(3)
		// is zero-based, so the fourth tab is clicked.
		MainActivity main = UserSteps.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		((TabLayout) main.findViewById(R.id.tabs)).getTabAt(3).view.performClick();
		ListView list = Screen.list(main, TopscorerFragment.class);
		// Nine rows are the eight league-12 scorers counted below plus one ad row. getChildCount
		// being nine means every row is laid out as a view, which the h1200dp screen height allows
		// and which getChildAt(5) relies on.
		assertTrue(Host.untilDrawn(main, () -> list.getCount() == 9 && list.getChildCount() == 9, WAIT));
		// each return to the main screen hands the loader's cursor to the list again
		for (int i = 0; i < 2; i++) {
			// The checks after the loop see the list only after the second return, so they prove
			// it survives repeated leaving.
			UserSteps.leaveAndReturn(main);
			assertTrue(Host.untilDrawn(main, () -> list.getCount() == 9 && list.getChildCount() == 9, WAIT));
		}

		assertScorerList(list);
		// Eight stored scorers against nine rows: the ad row exists only in the list, not in the
		// store.
		assertEquals(8, count(TopScorerObject.class, "league_id = ?", "12"));
		assertEquals("Ruiz", DatabaseUtils.getInstance().getFromDB(PlayerObject.class, 10105L, context).lastName);
		assertEquals("FC Nordhafen", DatabaseUtils.getInstance().getFromDB(TeamObject.class, 101L, context).name);

		assertOpensPlayerInScorerMode(main, list);
	}

	/** TopScorerActivity, started by its intent, lists the same scorers and opens the same pager. */
	@Test
	public void topScorerActivityListsScorersAndOpensPlayer() {
		TopScorerActivity screen = UserSteps.launch(TopScorerActivity.class, new Intent(context, TopScorerActivity.class));
		ListView list = screen.getListView();
		assertTrue(Host.untilDrawn(screen, () -> list.getCount() == 9 && list.getChildCount() == 9, WAIT));

		assertScorerList(list);
		assertOpensPlayerInScorerMode(screen, list);
	}

	/** A scorer the answer no longer holds leaves the store and the list; a league chosen in the drawer lists its own scorers. */
	@Test
	public void storedScorersFollowTheAnswerAndTheLeague() {
		// A player, a team and a 9-point league-12 scorer, all with id 99999, are stored before
		// launch. The answer loaded afterwards holds none of them, so the checks below expect the
		// scorer gone from both list and store.
		insert(PlayerObject.class, "_id", 99999L, "first_name", "Alt", "last_name", "Gedient");
		insert(TeamObject.class, "_id", 99999L, "name", "Altverein");
		insert(TopScorerObject.class, "player_id", 99999L, "team_id", 99999L, "points_total", 9L, "league_id", 12L);

		MainActivity main = UserSteps.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		((TabLayout) main.findViewById(R.id.tabs)).getTabAt(3).view.performClick();
		ListView list = Screen.list(main, TopscorerFragment.class);
		assertTrue(Host.untilDrawn(main, () -> list.getCount() == 9 && Screen.texts(list).startsWith("1|Pablo Ruiz|"), WAIT));
		assertFalse(Screen.texts(list).contains("Gedient"));
		assertEquals(0, count(TopScorerObject.class, "player_id = ?", "99999"));

		((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(7, 0);
		// Drawer item id 7 selects league 7; the wait ends once a row shows Real Costa Verde as
		// one of its fields.
		assertTrue(Host.untilDrawn(main, () -> Screen.texts(list).contains("|Real Costa Verde|"), WAIT));
		assertTrue(Screen.texts(list.getChildAt(0)).matches("1\\|.*\\|2\\|0\\|"));
		// The row count follows the store: league 7's stored scorers plus the ad row. With 8
		// stored, for example, the list holds 9.
		assertEquals(count(TopScorerObject.class, "league_id = ?", "7") + 1, list.getCount());
	}

	/** A selected league the server no longer knows (an empty answer): the tab shows the no-data page. */
	@Test
	public void unknownLeagueShowsNoDataPage() {
		PocketLigaPreferences.getInstance().setSelectedLeagueId(999);
		MainActivity main = UserSteps.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		((TabLayout) main.findViewById(R.id.tabs)).getTabAt(3).view.performClick();
		ListView list = Screen.list(main, TopscorerFragment.class);
		// The list sits two levels below a ViewAnimator whose child 2 is the no-data page; this
		// line depends on that nesting in the layout.
		ViewAnimator pages = (ViewAnimator) list.getParent().getParent();
		assertTrue(Host.untilDrawn(main, () -> pages.getDisplayedChild() == 2, WAIT));
		assertEquals(0, count(TopScorerObject.class, "league_id = ?", "999"));
	}

	private static void assertScorerList(ListView list) {
		// The patterns read Screen.texts as fields each ended by '|'. Row 0 is rank 1, Pablo Ruiz,
		// FC Nordhafen, then 4.
		assertTrue(Screen.texts(list.getChildAt(0)).startsWith("1|Pablo Ruiz|FC Nordhafen|4|"));
		assertTrue(Screen.texts(list.getChildAt(5)).matches("2\\|.*\\|1\\|0\\|"));
		assertTrue(list.getChildAt(4).findViewById(R.id.rectangle_ad) instanceof AdManagerAdView);
	}

	private void assertOpensPlayerInScorerMode(Activity activity, ListView list) {
		// Name and team are read before the click, so the pager can be searched for them
		// afterwards.
		String name = ((TextView) list.getChildAt(5).findViewById(R.id.topScorerNameTextView)).getText().toString();
		String team = ((TextView) list.getChildAt(5).findViewById(R.id.topScorerTeamTextView)).getText().toString();
		// Position 5 is the fifth scorer: positions 0–3 hold scorers 1–4 and position 4 holds the
		// ad. So specs.index is 5 − 1 = 4, and specs.id carries the selected league 12.
		list.performItemClick(list.getChildAt(5), 5, list.getAdapter().getItemId(5));
		Intent player = Screen.started(activity, PlayerInfoActivity.class);
		PlayerInfoSpecs specs = (PlayerInfoSpecs) player.getSerializableExtra(PlayerInfoSpecs.class.getCanonicalName());
		assertEquals(PlayerInfoSpecs.Modus.PLAYERS_IN_SCORER_LIST, specs.modus);
		assertEquals(4, specs.index);
		assertEquals(12, specs.id);
		assertPagerShows(player, name, team);
	}

	/** The pager opens on the tapped scorer: the name in its title strip, the team on the page. */
	private void assertPagerShows(Intent player, String name, String team) {
		PlayerInfoActivity pager = UserSteps.launch(PlayerInfoActivity.class, player);
		// The regex wants the name, one other field, then the team, as consecutive fields anywhere
		// in the window's texts.
		assertTrue(Host.untilDrawn(pager, () -> Screen.texts(pager.getWindow().getDecorView()).matches(".*\\|" + name + "\\|[^|]*\\|" + team + "\\|.*"), WAIT));
	}

	/** A row as an earlier answer stored it. */
	private void insert(Class<?> table, Object... columnsAndValues) {
		ContentValues values = new ContentValues();
		// Arguments come as column/value pairs, and every value is stored as its String.valueOf
		// form, e.g. 9L as "9". An odd count fails when reading i + 1.
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
		}
		context.getContentResolver().insert(ContentUris.contentUri(table), values);
	}

	private int count(Class<?> table, String where, String arg) {
		// The single arg fills the one '?' in where, and the null projection asks for all columns;
		// try-with-resources closes the cursor after counting.
		try (Cursor cursor = context.getContentResolver().query(ContentUris.contentUri(table), null, where, new String[]{arg}, null)) {
			return cursor.getCount();
		}
	}
}
