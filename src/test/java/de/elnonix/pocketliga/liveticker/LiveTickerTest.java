/*
 * Robolectric tests that reach the live ticker the way a user would, either by tapping a row on
 * the Matches tab or through a launcher intent carrying a widget's match id. They check the
 * header, the three tabs, the reload and the rows stored for the match. Both entry routes end in
 * open, which takes the started intent from MainActivity's shadow and holds the request queue so
 * the stored row is read first. It then builds the ticker activity and waits for tabs or the
 * placeholder result. The drag, frames and swipeDown helpers feed touches and drawn frames, and
 * list, shown and texts read back what the screen shows.
 */
package de.elnonix.pocketliga.liveticker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.android.material.tabs.TabLayout;

import de.elnonix.pocketliga.Host;
import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.app.PocketLigaApplication;
import de.elnonix.pocketliga.activities.MainActivity;
import de.elnonix.pocketliga.c2dm.C2DMManager;
import de.elnonix.pocketliga.classes.PlayerInfoSpecs;
import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.content.DatabaseUtils;
import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.entities.CardObject;
import de.elnonix.pocketliga.entities.GoalObject;
import de.elnonix.pocketliga.entities.LineUpObject;
import de.elnonix.pocketliga.entities.MatchDayObject;
import de.elnonix.pocketliga.entities.PhraseObject;
import de.elnonix.pocketliga.entities.PlayerObject;
import de.elnonix.pocketliga.entities.RefereeObject;
import de.elnonix.pocketliga.entities.SubstitutionObject;
import de.elnonix.pocketliga.fragments.LiveTickerFragment;
import de.elnonix.pocketliga.fragments.LiveTickerLineUpFragment;
import de.elnonix.pocketliga.fragments.LiveTickerOverviewFragment;
import de.elnonix.pocketliga.fragments.MatchesFragment;
import de.elnonix.pocketliga.ui.LiveTickerActivity;
import de.elnonix.pocketliga.ui.PlayerInfoActivity;
import de.elnonix.pocketliga.view.CustomViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A match tapped on the Matches tab (or the data-URI intent the app sends for a widget or
 * notification match) opens the live ticker with its header and three tabs, on the replacement
 * server's data. Match 1205 is live (1:0, FC Nordhafen - Borussia Kalkberg), 1206 not yet started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class LiveTickerTest {

	/**
	 * The application context from Robolectric, used to open the database, to query and notify
	 * through the content resolver, and to build intents.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void tapOnMatchShowsHeaderAndStoresMatchDetails() throws Exception {
		// Returns once open has waited for the tabs or the placeholder result; the row counts
		// awaited next come from stored, which always filters on match 1205.
		LiveTickerActivity ticker = tapMatchOnMatchesTab(1205);
		// the match, line-up and ticker answers and the logos come in the background
		assertTrue(Host.idleUntil(() -> "(1:0)".equals(text(ticker, R.id.matchDayHalfTimeResultTextView))
				&& logoShown(ticker, R.id.matchDayTeamLogoImageView1) && logoShown(ticker, R.id.matchDayTeamLogoImageView2)
				&& stored(LineUpObject.class) == 10 && stored(SubstitutionObject.class) == 1 && stored(PhraseObject.class) == 7
				&& stored(CardObject.class) == 1 && stored(GoalObject.class) == 1 && stored(RefereeObject.class) == 1, 10000));

		assertEquals("Nordhafen", text(ticker, R.id.matchDayTeamNameTextView1));
		assertEquals("Kalkberg", text(ticker, R.id.matchDayTeamNameTextView2));
		assertEquals("1:0", text(ticker, R.id.matchDayResultTextView));
		// A live match shows its result in the default color of this color state list; the
		// finished match further down is checked against a different list.
		assertEquals(ticker.getColorStateList(R.color.textcolor_color_one_to_color_four).getDefaultColor(),
				((TextView) ticker.findViewById(R.id.matchDayResultTextView)).getCurrentTextColor());
		// Only the suffix is checked, so the test does not depend on the kick-off time shown.
		assertTrue(text(ticker, R.id.matchDayDateTextView).endsWith(" Uhr"));
		// match.json has no stadium: it comes from the stored calendar row
		assertEquals("Hafenstadion", text(ticker, R.id.matchDayStadium));
		assertEquals(3, ((TabLayout) ticker.findViewById(R.id.live_ticker_tabs)).getTabCount());
		ViewPager pager = ticker.findViewById(R.id.pager);
		// A drag from 90% to 10% of the width moves the pager from page 0 to page 1, which only
		// works while its tabs are unlocked (compare the locked case for 1206).
		dragHorizontally(ticker, pager);
		assertEquals(1, pager.getCurrentItem());

		PocketLigaDatabase db = DatabaseUtils.getInstance().openDatabase(context);
		// Each openDatabase is paired with closeDatabase in finally, so the shared helper is
		// released even when an assertion fails.
		try {
			// substitutes (bench, came on) are left out of the line-up
			List<LineUpObject> lineup = db.<LineUpObject, Long>aquireDao(LineUpObject.class).queryForEq("match_id", 1205L);
			// The same ten rows whose count was awaited through the content resolver above.
			assertEquals(10, lineup.size());
			PlayerObject player = db.<PlayerObject, Long>aquireDao(PlayerObject.class).queryForId(lineup.get(0).playerId);
			// The large image URL is built from the player's id, e.g. id 7 gives …/person/l/7.jpg.
			assertEquals("http://static.weltsport.net/gfx/person/l/" + player.id + ".jpg", player.imageUrlLarge);
		} finally {
			DatabaseUtils.getInstance().closeDatabase();
		}
	}

	@Test
	public void swipeDownReloadsTheMatch() throws Exception {
		LiveTickerActivity ticker = tapMatchOnMatchesTab(1205);
		// A phrase row that the server's answer does not contain, written straight into the table.
		PhraseObject stale = new PhraseObject();
		stale.id = 99;
		stale.matchId = 1205;
		stale.tickertime = Long.MAX_VALUE;
		stale.text = "Veraltete Meldung";
		PocketLigaDatabase db = DatabaseUtils.getInstance().openDatabase(context);
		try {
			db.<PhraseObject, Long>aquireDao(PhraseObject.class).create(stale);
		} finally {
			DatabaseUtils.getInstance().closeDatabase();
		}
		// Notifying the phrase content URI makes observers of that URI reload, so the row shows
		// without a new request.
		context.getContentResolver().notifyChange(ContentUris.contentUri(PhraseObject.class), null);
		ListView list = list(ticker, LiveTickerFragment.class);
		shown(list, "Veraltete Meldung");

		// swipeDown uses reflection, which is why this test declares throws Exception.
		swipeDown(ticker, list);
		// the new answer no longer has the phrase, so it is deleted and the list reloads
		assertTrue(Host.idleUntil(() -> !texts(list).contains("Veraltete Meldung") && texts(list).size() > 0, 10000));
	}

	@Test
	public void matchWithoutDataKeepsTheTabsLocked() {
		LiveTickerActivity ticker = tapMatchOnMatchesTab(1206);

		assertEquals("Eichental", text(ticker, R.id.matchDayTeamNameTextView1));
		CustomViewPager pager = ticker.findViewById(R.id.pager);
		// A match with no data leaves the pager's scrolling turned off, so the drag below must
		// leave page 0 selected.
		assertFalse(pager.getIsScrollable());
		assertTrue(texts(ticker.getWindow().getDecorView()).contains(ticker.getString(R.string.match_not_started)));
		dragHorizontally(ticker, pager);
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void newIntentWithAnotherMatchIdShowsThatMatch() {
		// The data URI has the same form MainActivity sends, content URI plus "/1205", as open
		// asserts.
		Intent first = new Intent(context, LiveTickerActivity.class)
				.setData(android.content.ContentUris.withAppendedId(ContentUris.contentUri(MatchDayObject.class), 1205));
		ActivityController<LiveTickerActivity> controller = Robolectric.buildActivity(LiveTickerActivity.class, first).setup();
		assertTrue(Host.idleUntil(() -> "Nordhafen".equals(text(controller.get(), R.id.matchDayTeamNameTextView1)), 10000));

		// This intent carries the id as a "match_id" extra instead of in the data URI.
		Intent byId = new Intent(context, LiveTickerActivity.class).putExtra("match_id", 1206L);
		// The first instance receives the new intent, but the assertions below are made only on
		// the fresh instance built from it.
		controller.newIntent(byId);
		// the system relaunches the screen with the intent it was handed
		LiveTickerActivity ticker = Robolectric.buildActivity(LiveTickerActivity.class, byId).setup().get();
		assertTrue(Host.idleUntil(() -> "Eichental".equals(text(ticker, R.id.matchDayTeamNameTextView1))
				&& "Rotenfels".equals(text(ticker, R.id.matchDayTeamNameTextView2)), 10000));
	}

	@Test
	public void tickerTabListsPhrasesNewestFirst() {
		LiveTickerActivity ticker = tapMatchOnMatchesTab(1205);

		// shown waits until the "'0" minute is listed and then returns all texts of the list in
		// layout order, each row giving its minute and then its phrase text.
		List<String> rows = shown(list(ticker, LiveTickerFragment.class), "'0");
		// The newest minute comes first and its phrase text follows it, so "'0" is the
		// second-to-last entry, before its own text.
		assertEquals("'60", rows.get(0));
		assertEquals("Kalkberg sucht die Lücke.", rows.get(1));
		assertEquals("'0", rows.get(rows.size() - 2));
	}

	@Test
	public void overviewTabShowsGoalsCardsAndSubstitutionsInSections() {
		LiveTickerActivity ticker = tapMatchOnMatchesTab(1205);
		// Position 1 of the ticker tabs is the overview.
		selectTab(ticker, 1);

		ListView list = list(ticker, LiveTickerOverviewFragment.class);
		shown(list, "Wechsel");
		// One child per section: goals, cards, substitutions.
		assertEquals(3, list.getChildCount());
		// The goal section's texts in layout order: header, minute, scorer, score.
		assertEquals(List.of("Tore", "'34", "Ruiz", "1:0"), texts(list.getChildAt(0)));
		assertTrue(texts(list.getChildAt(1)).containsAll(List.of("Karten", "Diallo", "'51")));
		assertTrue(texts(list.getChildAt(2)).containsAll(List.of("Wechsel", "Petersen", "Albrecht", "'58")));
	}

	@Test
	public void lineUpTabShowsBothTeamsAndRefereeAndOpensThePlayerPager() {
		LiveTickerActivity ticker = tapMatchOnMatchesTab(1205);
		selectTab(ticker, 2);

		ListView list = list(ticker, LiveTickerLineUpFragment.class);
		// The texts returned by shown include the away team's name, which heads that team's rows.
		assertTrue(shown(list, "Schiedsrichter").contains("Kalkberg"));

		// Rows 0 to 4 hold the home players, so row 1 is the second home player.
		assertTrue(texts(list.getChildAt(1)).contains("Mats Olsen"));
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		Intent intent = shadowOf(ticker).getNextStartedActivity();
		// The specs travel as a serializable extra keyed by the class's canonical name.
		PlayerInfoSpecs specs = (PlayerInfoSpecs) intent.getSerializableExtra(PlayerInfoSpecs.class.getCanonicalName());
		assertEquals(PlayerInfoSpecs.Modus.PLAYERS_IN_LINEUP, specs.modus);
		assertEquals(1205, specs.id);
		// The index counts within the tapped player's team: row 1 gives 1 here, and the first away
		// row, 5, gives 0 further down.
		assertEquals(1, specs.index);
		PlayerInfoActivity player = Robolectric.buildActivity(PlayerInfoActivity.class, intent).setup().get();
		ViewPager pager = player.findViewById(R.id.pager);
		// The pager's adapter is set only after the player data has loaded, so it is awaited
		// before its pages are read.
		assertTrue(Host.idleUntil(() -> pager.getAdapter() != null, 5000));
		assertTrue(Host.idleUntil(() -> pager.getCurrentItem() == 1 && "Mats Olsen".equals(pager.getAdapter().getPageTitle(1)), 10000));
	}

	// ---- rules, branches and error paths ----------------------------------------------------------

	@Test
	public void unknownMatchFromAWidgetLeavesThePlaceholderHeaderAndLockedTabs() {
		LiveTickerActivity ticker = openFromWidget(999);

		// the server answers 404: the error path resets the header and builds no tabs
		assertEquals("-:-", text(ticker, R.id.matchDayResultTextView));
		// The error path leaves the team names empty and the result at "-:-".
		assertEquals("", text(ticker, R.id.matchDayTeamNameTextView1));
		assertEquals(View.GONE, ticker.findViewById(R.id.matchDayHalfTimeResultTextView).getVisibility());
		CustomViewPager pager = ticker.findViewById(R.id.pager);
		assertFalse(pager.getIsScrollable());
		// No adapter means no tabs were built at all, not just that they are locked.
		assertNull(pager.getAdapter());
	}

	@Test
	public void finishedMatchOverviewKeepsScoreOrderOneHeaderPerSectionAndATeamLayoutPerSide() {
		// Match 1204 is finished at 2:2 with 1:1 at half-time.
		LiveTickerActivity ticker = openFromWidget(1204);
		assertEquals("2:2", text(ticker, R.id.matchDayResultTextView));
		assertEquals("(1:1)", text(ticker, R.id.matchDayHalfTimeResultTextView));
		// A finished match takes its result color from a different color state list than the live
		// one.
		assertEquals(ticker.getColorStateList(R.color.textcolor_color_six_to_color_three).getDefaultColor(),
				((TextView) ticker.findViewById(R.id.matchDayResultTextView)).getCurrentTextColor());
		selectTab(ticker, 1);

		ListView list = list(ticker, LiveTickerOverviewFragment.class);
		shown(list, "Wechsel");
		// The first four overview rows are the goals, in the order the score went up.
		List<String> scores = List.of("1:0", "1:1", "2:1", "2:2");
		List<Integer> types = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			assertTrue(texts(list.getChildAt(i)).contains(scores.get(i)));
			types.add(list.getAdapter().getItemViewType(i));
		}
		// home goals (the own goal counts for the home side) use the first layout, away goals the second
		assertEquals(List.of(0, 1, 0, 1), types);
		// Only the first goal row carries the "Tore" header, and row 4, the first after the four
		// goals, opens the card section.
		assertEquals("Tore", texts(list.getChildAt(0)).get(0));
		assertFalse(texts(list.getChildAt(1)).contains("Tore"));
		assertEquals("Karten", texts(list.getChildAt(4)).get(0));
	}

	@Test
	public void alarmIconShowsForASubscribedMatch() throws Exception {
		// The subscription is stored before the ticker opens, so the screen finds it on its first
		// load.
		PocketLigaDatabase db = DatabaseUtils.getInstance().openDatabase(context);
		try {
			db.<C2DMManager.SubscriptionMatch, Long>aquireDao(C2DMManager.SubscriptionMatch.class)
					.createOrUpdate(C2DMManager.SubscriptionMatch.with(1205));
		} finally {
			DatabaseUtils.getInstance().closeDatabase();
		}
		LiveTickerActivity ticker = openFromWidget(1205);

		// The alarm icon stays hidden unless the match is subscribed.
		assertEquals(View.VISIBLE, ticker.findViewById(R.id.matchDayTorAlarmImageView).getVisibility());
	}

	@Test
	public void lineUpTapOnAnAwayPlayerOpensHisTeamAndOnTheRefereeNothing() {
		LiveTickerActivity ticker = openFromWidget(1205);
		selectTab(ticker, 2);
		ListView list = list(ticker, LiveTickerLineUpFragment.class);
		shown(list, "Schiedsrichter");
		int away = 5; // after the five home players: the away team's header and first player
		assertEquals("Kalkberg", texts(list.getChildAt(away)).get(0));

		list.performItemClick(list.getChildAt(away), away, list.getItemIdAtPosition(away));
		PlayerInfoSpecs specs = (PlayerInfoSpecs) shadowOf(ticker).getNextStartedActivity()
				.getSerializableExtra(PlayerInfoSpecs.class.getCanonicalName());
		// The first away row opens the player pager for team 103 at index 0.
		assertEquals(103, specs.teamId);
		assertEquals(0, specs.index);

		// The last row is the referee; tapping it starts no activity, so the queue of started
		// activities stays empty.
		int referee = list.getCount() - 1;
		list.performItemClick(list.getChildAt(referee), referee, list.getItemIdAtPosition(referee));
		assertNull(shadowOf(ticker).getNextStartedActivity());
	}

	// ---- how the user gets there -----------------------------------------------------------------

	/** Launcher activity, tap on the Matches tab, tap on the match row; the started intent opens the ticker. */
	private LiveTickerActivity tapMatchOnMatchesTab(long matchId) {
		// Built without an intent, as the launcher starts it; setup runs it through to resumed.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabLayout tabs = main.findViewById(R.id.tabs);
		// Waits for all five tabs before tapping one.
		assertTrue(Host.idleUntil(() -> tabs.getTabCount() == 5, 10000));
		// Tab 1 is the Matches tab; clicking its view runs the same path as a user's tap.
		tabs.getTabAt(1).view.performClick();
		// Drawn frames let the pager's smooth scroll reach the tab.
		frames(main);
		// One-element arrays, because the lambda may capture only effectively final locals but
		// must hand back the list and the row it found.
		ListView[] list = new ListView[1];
		int[] position = {-1};
		// Each poll looks up the list again and scans every adapter item for the match id.
		assertTrue(Host.idleUntil(() -> {
			list[0] = list(main, MatchesFragment.class);
			for (int i = 0; list[0] != null && i < list[0].getCount(); i++) {
				if (list[0].getItemIdAtPosition(i) == matchId) {
					position[0] = i;
				}
			}
			// Succeeds only when a child view exists at that index, since performItemClick below
			// is handed that view.
			return position[0] >= 0 && list[0].getChildAt(position[0]) != null;
		}, 20000));
		// The match id is passed as the row's item id.
		list[0].performItemClick(list[0].getChildAt(position[0]), position[0], matchId);
		return open(main, matchId);
	}

	/** The launcher intent with a widget's (or notification's) match id: MainActivity hands it on to the ticker. */
	private LiveTickerActivity openFromWidget(long matchId) {
		// The package's launch intent plus the widget's match id extra, which MainActivity hands
		// on to the ticker.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
				.putExtra("de.elnonix.pocketliga.widgets.WidgetProvider.POCKETLIGA_MATCH_ID", matchId);
		return open(Robolectric.buildActivity(MainActivity.class, launch).setup().get(), matchId);
	}

	/** Opens the ticker with the intent MainActivity started for it: data …/sport_match/{id}. */
	private static LiveTickerActivity open(MainActivity main, long matchId) {
		Intent intent;
		// Skips started intents without a component or for another class, such as a consent
		// screen, until the ticker's intent comes up.
		do {
			intent = shadowOf(main).getNextStartedActivity();
		} while (intent.getComponent() == null || !intent.getComponent().getClassName().equals(LiveTickerActivity.class.getName()));
		// The data must be the match content URI plus "/" and the id, e.g. …/1205.
		assertEquals(ContentUris.contentUri(MatchDayObject.class) + "/" + matchId, intent.getDataString());
		// as on a device, the stored row is read before the answer arrives (which stores the match without a stadium)
		RequestQueue queue = PocketLigaApplication.getRequestQueue();
		// Holding the queue keeps the answer back, so the ticker's first read uses the stored row,
		// which still has the stadium that the later answer lacks.
		queue.stop();
		LiveTickerActivity ticker = Robolectric.buildActivity(LiveTickerActivity.class, intent).setup().get();
		// Waits up to 2 s for a team name from the stored row; the result is not asserted, so a
		// match without a stored row still goes on.
		Host.idleUntil(() -> text(ticker, R.id.matchDayTeamNameTextView1).length() > 0, 2000);
		// Restarting the queue sends the held requests.
		queue.start();
		TabLayout tabs = ticker.findViewById(R.id.live_ticker_tabs);
		// Either three tabs (the data arrived) or the "-:-" placeholder (the error path) ends the
		// wait; the tests assert the outcome themselves.
		Host.idleUntil(() -> tabs.getTabCount() == 3 || text(ticker, R.id.matchDayResultTextView).equals("-:-"), 10000);
		// Lets the remaining background work, such as logo loads, finish before the test reads the
		// screen.
		Host.settle(1500);
		return ticker;
	}

	/** A tap on the tab; the pager's smooth scroll runs on the animation clock. */
	private static void selectTab(LiveTickerActivity ticker, int position) {
		((TabLayout) ticker.findViewById(R.id.live_ticker_tabs)).getTabAt(position).view.performClick();
		// Drawn frames move the smooth scroll on; the settle afterwards runs the jobs the newly
		// shown page starts.
		frames(ticker);
		Host.settle(1000);
	}

	/**
	 * A pull on the list. Robolectric runs the refresh circle's animation to its end and clears it, but skips
	 * the view's onAnimationEnd, which Android calls then and where SwipeRefreshLayout starts the refresh.
	 */
	private static void swipeDown(Activity activity, ListView list) throws ReflectiveOperationException {
		// The list's parent is the SwipeRefreshLayout that takes the pull.
		ViewGroup refreshLayout = (ViewGroup) list.getParent();
		// Pulls from 20 px below the top to 80% of the height, down the middle of the layout.
		drag(refreshLayout, refreshLayout.getWidth() / 2f, 20, refreshLayout.getWidth() / 2f, refreshLayout.getHeight() * 0.8f);
		frames(activity);
		// onAnimationEnd is protected on View, so it is looked up there and made accessible.
		Method onAnimationEnd = View.class.getDeclaredMethod("onAnimationEnd");
		onAnimationEnd.setAccessible(true);
		// The refresh circle is whichever of the first two children is not the list.
		onAnimationEnd.invoke(refreshLayout.getChildAt(refreshLayout.getChildAt(0) == list ? 1 : 0));
	}

	private static void dragHorizontally(Activity activity, View view) {
		// A swipe from right to left across the middle, which moves a pager to its next page.
		drag(view, view.getWidth() * 0.9f, view.getHeight() / 2f, view.getWidth() * 0.1f, view.getHeight() / 2f);
		frames(activity);
	}

	/**
	 * Half a second of Android's frames: the clock moves on and the window is drawn (a pager's scroll
	 * advances while drawing).
	 */
	private static void frames(Activity activity) {
		View root = activity.getWindow().getDecorView();
		// The canvas matches the decor view's size, so the window must already be laid out,
		// because a bitmap cannot be created with zero width or height.
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		// 30 steps of 16 ms give 480 ms, about half a second of frames.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			root.draw(canvas);
		}
	}

	private static void drag(View view, float x0, float y0, float x1, float y1) {
		// The event times are made up from one start time; the clock does not move between the
		// dispatches.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves 20 ms apart, spaced evenly along the line; e.g. step 5 lies halfway at t +
			// 100.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		}
		// The finger lifts at the end point 20 ms after the last move.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	// ---- what the user sees ----------------------------------------------------------------------

	private static ListView list(FragmentActivity activity, Class<? extends ListFragment> type) {
		// Searches only the fragments added to the activity's own fragment manager.
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			// A fragment whose view is not created yet is skipped, so the result can be null while
			// a page is still being built.
			if (type.isInstance(f) && f.getView() != null) {
				return ((ListFragment) f).getListView();
			}
		}
		return null;
	}

	/** The loaded logo fades in, or shows at once when an earlier screen put it in the image cache. */
	private static boolean logoShown(Activity activity, int id) {
		Drawable logo = ((ImageView) activity.findViewById(id)).getDrawable();
		// A placeholder or an empty image view gives false.
		return logo instanceof TransitionDrawable || logo instanceof GlideBitmapDrawable;
	}

	/** The stored rows of the table for match 1205. */
	private int stored(Class<?> table) {
		// try-with-resources closes the cursor after the count is read.
		try (Cursor cursor = context.getContentResolver().query(ContentUris.contentUri(table), null, "match_id = ?", new String[]{"1205"}, null)) {
			return cursor.getCount();
		}
	}

	private static String text(Activity activity, int id) {
		// Converted to a String so it can be compared with string literals even when the text is
		// styled.
		return String.valueOf(((TextView) activity.findViewById(id)).getText());
	}

	/** Waits until the list shows the text; returns the list's texts. */
	private static List<String> shown(ListView list, String text) {
		// The text is the failure message, so a failing wait names what was missing.
		assertTrue(text, Host.idleUntil(() -> texts(list).contains(text), 10000));
		return texts(list);
	}

	/** The texts shown in a view, in layout order. */
	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A hidden or gone view is skipped with all of its children, so invisible texts never show
		// up in the result.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty text views add nothing.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(String.valueOf(((TextView) view).getText()));
		}
		if (view instanceof ViewGroup) {
			// Depth first, children in index order; e.g. a row holding a minute and a text gives
			// "'60" and then the phrase.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
