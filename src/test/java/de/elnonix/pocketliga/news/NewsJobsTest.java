/*
 * Drives the News tab and the article screen in Robolectric against server answers. newsTab
 * launches MainActivity, waits for the drawer's leagues, picks one, switches to tab 0 and waits
 * for the first title; it stores the activity in main, which tapLeague and started then use, so
 * newsTab must run first. Article tests start ArticleActivity from the intent the list sent and
 * read pager pages by their fragment tags. Touch-driven tests push synthetic motion events and
 * then draw frames so animations and scrolling advance. The remaining tests exercise the news
 * adapter's ad-row placement and the feed deserializer directly, including on many threads.
 */
package de.elnonix.pocketliga.news;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.common.base.Optional;
import com.google.gson.JsonParser;
import com.taboola.android.TaboolaWidget;

import de.elnonix.dagger2.ComponentHolder;
import de.elnonix.pocketliga.Host;
import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.activities.MainActivity;
import de.elnonix.pocketliga.adapters.NewsArrayAdapter;
import de.elnonix.pocketliga.ads.AdStatus;
import de.elnonix.pocketliga.ads.AdUtils;
import de.elnonix.pocketliga.classes.NewsObject;
import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.dagger.app.ApplicationComponent;
import de.elnonix.pocketliga.entities.LeagueObject;
import de.elnonix.pocketliga.fragments.NewsFragment;
import de.elnonix.pocketliga.gson.NewsObjectDeserializer;
import de.elnonix.pocketliga.ui.ArticleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Predicate;

import rx.subjects.BehaviorSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The News tab, opening, reading and sharing articles, from the app's start on the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

	/**
	 * First and second Bundesliga headlines, and the first Europapokal headline, as the server
	 * sends them.
	 */
	private static final String BL1 = "Nordhafen & Kalkberg im Spitzenspiel";
	private static final String BL2 = "Rotenfels ohne Nowak";
	private static final String EP1 = "Nordhafen führt Gruppe A an";

	/**
	 * Set by newsTab; null until it has run.
	 */
	private MainActivity main;

	@Test
	public void newsTabListsTheLeaguesNewsWithAnInFeedAdRow() {
		ListView list = newsTab("Bundesliga", BL1).getListView();

		// Four rows are three news plus the in-feed ad row; by the adapter test, the ad row only
		// appears with two or more news.
		assertEquals(4, list.getCount());
		// Position 1 is the ad row, which has no title view, so title() reads "" there.
		assertEquals(Arrays.asList(BL1, "", BL2), Arrays.asList(title(list, 0), title(list, 1), title(list, 2)));
		AdManagerAdView ad = row(list, 1).findViewById(R.id.rectangle_ad);
		assertEquals(main.getString(R.string.ad_infeed_news_index), ad.getAdUnitId());
		// A request has already been made for the in-feed ad.
		assertNotNull(ad.getLastRequest());
	}

	@Test
	public void pullingTheListDownLoadsItAgain() {
		NewsFragment news = newsTab("Bundesliga", BL1);
		NewsArrayAdapter adapter = (NewsArrayAdapter) news.getListAdapter();
		// Kept by identity: after the reload the first item is a new object, even though its
		// title, checked last, is unchanged.
		Object shown = adapter.getItems().get(0);
		SwipeRefreshLayout refresh = news.getView().findViewById(R.id.refresh_layout);

		// Synthetic pull: down at y=10, moves every 40 px from 20 to 780, up at 800, each stamped
		// later than the last.
		long t = SystemClock.uptimeMillis();
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 20; y <= 800; y += 40) {
			refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, 800, 0));
		assertTrue(refresh.isRefreshing());
		// Twenty 16 ms frames, about 320 ms, let the refresh animation and its callback run.
		frames(main, 20);

		assertTrue(Host.idleUntil(() -> adapter.getItems().get(0) != shown, 10000));
		assertFalse(refresh.isRefreshing());
		assertEquals(BL1, ((NewsObject) adapter.getItems().get(0)).title);
	}

	@Test
	public void choosingAnotherLeagueInTheDrawerReloadsTheList() {
		ListView list = newsTab("Bundesliga", BL1).getListView();

		tapLeague("Europapokal");
		assertTrue(Host.idleUntil(() -> EP1.equals(title(list, 0)), 10000));
		// Three rows are two Europapokal news plus the ad row.
		assertEquals(3, list.getCount());
		assertEquals("Europapokal", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());

		tapLeague("Bundesliga");
		assertTrue(Host.idleUntil(() -> BL1.equals(title(list, 0)), 10000));
	}

	@Test
	public void aLeagueThePortalHasNoNewsForShowsTheErrorPage() {
		NewsFragment news = newsTab("Bundesliga", BL1);
		// A league with no news behind it, stored so the drawer lists it as item 99.
		ContentValues league = new ContentValues();
		league.put("_id", 99);
		league.put("name", "Testliga");
		league.put("coremedia_id", "999999");
		league.put("sort", 99);
		league.put("type", "MATCH_DAY");
		main.getContentResolver().insert(ContentUris.contentUri(LeagueObject.class), league);
		NavigationView drawer = main.findViewById(R.id.nav_view);
		assertTrue(Host.idleUntil(() -> drawer.getMenu().findItem(99) != null, 10000));
		// The delete in finally keeps the extra league out of later tests, since the stored data
		// outlives a test.
		try {
			tapLeague("Testliga");
			ViewAnimator pages = news.getView().findViewById(R.id.view_animator);
			// Child 2 is the error page, and the refresh spinner must have stopped with it.
			assertTrue(Host.idleUntil(() -> pages.getDisplayedChild() == 2, 10000));
			assertFalse(((SwipeRefreshLayout) news.getView().findViewById(R.id.refresh_layout)).isRefreshing());

			tapLeague("Bundesliga");
			// Child 1 is the list page; switching back must leave the error page.
			assertTrue(Host.idleUntil(() -> pages.getDisplayedChild() == 1 && BL1.equals(title(news.getListView(), 0)), 10000));
		} finally {
			main.getContentResolver().delete(ContentUris.contentUri(LeagueObject.class), "_id = ?", new String[]{"99"});
		}
	}

	@Test
	public void tappingARowOpensThatArticleCountingPastTheAdRow() {
		ListView list = newsTab("Bundesliga", BL1).getListView();

		// Row 0 sends NewsIndex 1, so the extra counts from 1.
		shadowOf(list).performItemClick(0);
		assertEquals(1, started(main, ArticleActivity.class).getIntExtra("NewsIndex", -1));
		// Row 2 skips the ad row at 1, so it is the second news; the intent carries all three news
		// without the ad row.
		shadowOf(list).performItemClick(2);
		Intent open = started(main, ArticleActivity.class);
		assertEquals(3, ((List<?>) open.getSerializableExtra("NewsObject")).size());

		ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, open).setup().get();
		// The pager opens on page 1, one less than the one-based NewsIndex.
		assertEquals(1, ((ViewPager) article.findViewById(R.id.pager)).getCurrentItem());
		assertTrue(Host.idleUntil(() -> BL2.equals(text(page(article, 1), R.id.newsArticleTitleTextView)), 10000));
	}

	@Test
	public void articlePagesLoadEachArticleAndSwipeToTheNext() {
		// Opens from row 0 of the Bundesliga list, so page 0 shows the first article once its
		// content loads.
		ArticleActivity article = openArticle(0).get();
		assertTrue(Host.idleUntil(() -> BL1.equals(text(page(article, 0), R.id.newsArticleTitleTextView)), 10000));
		View first = page(article, 0);
		assertEquals("Der Tabellenzweite empfängt heute den Spitzenreiter.", text(first, R.id.newsArticleTeaserTextView));
		assertTrue(text(first, R.id.newsArticleTextView).startsWith("Im Hafenstadion treffen heute"));
		assertFalse(text(first, R.id.newsArticleDateTextView).isEmpty());
		TaboolaWidget taboola = first.findViewById(R.id.taboola_view);
		// The Taboola widget is set to the article's page URL with page type "article".
		assertEquals("http://portal.example/fussball/news/900101.html", taboola.getPageUrl());
		assertEquals("article", taboola.getPageType());

		ViewPager pager = article.findViewById(R.id.pager);
		long t = SystemClock.uptimeMillis();
		// Synthetic left swipe: down at x=300, then x from 290 to 20 in 30 px steps, with time
		// growing as x falls.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		for (int x = 290; x >= 20; x -= 30) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - x, MotionEvent.ACTION_MOVE, x, 200, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 20, 200, 0));
		// Sixty frames, about 960 ms, let the pager finish settling on the next page.
		frames(article, 60);

		assertEquals(1, pager.getCurrentItem());
		assertTrue(Host.idleUntil(() -> BL2.equals(text(page(article, 1), R.id.newsArticleTitleTextView)), 10000));
		assertEquals("http://portal.example/fussball/news/900102.html",
				((TaboolaWidget) page(article, 1).findViewById(R.id.taboola_view)).getPageUrl());
	}

	@Test
	public void sharingSendsTheArticleWithItsShortenedLink() {
		ActivityController<ArticleActivity> controller = openArticle(0);
		ArticleActivity article = controller.get();

		shadowOf(article).clickMenuItem(R.id.menu_share);
		// Sharing starts a chooser, which has no component, so it is matched by action.
		Intent chooser = started(article, i -> Intent.ACTION_CHOOSER.equals(i.getAction()));

		// The shortened link is read from the activity's saved state under "ShortUrl"; the test
		// has no other way to see it.
		Bundle saved = new Bundle();
		controller.saveInstanceState(saved);
		String shortUrl = saved.getStringArray("ShortUrl")[0];
		// The URL itself is the failure message.
		assertTrue(shortUrl, shortUrl.startsWith("https://short.example/"));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(BL1, send.getStringExtra(Intent.EXTRA_SUBJECT));
		// Title, teaser, short link and the app line, separated by blank lines.
		assertEquals(BL1 + "\n\nDer Tabellenzweite empfängt heute den Spitzenreiter.\n\n" + shortUrl
				+ "\n\nGeteilt mit der PocketLiga App: http://portal.example/pocketliga", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void newsListArrivingWhileAnArticleIsOpenShowsTheChosenArticle() {
		ActivityController<ArticleActivity> controller = openArticle(0);
		ArrayList<NewsObject> news = new ArrayList<>(Arrays.asList(
				new NewsObject(900101, BL1, "", "", "", "", Optional.absent(), "", ""),
				new NewsObject(900102, "", "", "", "", "", Optional.absent(), "", "")));
		Intent newList = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class)
				.putExtra("NewsObject", news).putExtra("NewsIndex", 2);
		// Delivers the new list to the running screen before it is relaunched.
		controller.newIntent(newList);
		// the system relaunches the screen with the new intent and the state saved for that relaunch
		Bundle saved = new Bundle();
		controller.saveInstanceState(saved);
		ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, newList).setup(saved).get();
		// NewsIndex 2 of the new list lands on page 1, not the page of the old intent's state.
		assertEquals(1, ((ViewPager) article.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void adsShowOnceTheAdStatusIsEnabled() {
		ListView list = newsTab("Bundesliga", BL1).getListView();
		@SuppressWarnings("unchecked")
		BehaviorSubject<AdStatus> adStatus = ((ComponentHolder<ApplicationComponent>) main.getApplication()).getComponent().getAdStatusSubject();
		adStatus.onNext(AdStatus.ENABLED);
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.rectangle_ad).getVisibility());

		shadowOf(list).performItemClick(0);
		ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, started(main, ArticleActivity.class)).setup().get();
		assertTrue(Host.idleUntil(() -> BL1.equals(text(page(article, 0), R.id.newsArticleTitleTextView)), 10000));
		AdManagerAdView banner = page(article, 0).findViewById(R.id.top_ad);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// The article banner's request carries the article's URL as its content URL.
		assertEquals("https://portal.example/artikel/900101", banner.getLastRequest().getContentUrl());
		assertTrue(((TaboolaWidget) page(article, 0).findViewById(R.id.taboola_view)).getFetchCount() > 0);
	}

	@Test
	public void articleScreenCopesWithAnUnknownArticleAndAWrongExtra() {
		ArrayList<NewsObject> news = new ArrayList<>(Arrays.asList(
				new NewsObject(900101, BL1, "", "", "", "", Optional.absent(), "", ""),
				new NewsObject(999999, "Unbekannt", "", "", "", "", Optional.absent(), "", "")));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class)
				.putExtra("NewsObject", news).putExtra("NewsIndex", 2);
		ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
		assertTrue(Host.idleUntil(() -> BL1.equals(text(page(article, 0), R.id.newsArticleTitleTextView)), 10000));
		// Gives page 1's load time to finish so the empty title below is the result, not a load
		// still running.
		Host.settle(500);
		assertEquals("", text(page(article, 1), R.id.newsArticleTitleTextView));
		assertFalse(article.isFinishing());

		// A String where the news list belongs makes the screen finish in onCreate.
		Intent wrong = new Intent(intent).putExtra("NewsObject", "900101");
		assertTrue(Robolectric.buildActivity(ArticleActivity.class, wrong).create().get().isFinishing());
	}

	@Test
	public void adRowGoesInTheMiddleOfTwoOrMoreNewsOnly() {
		// Standalone adapter with no items, status INITIALIZING and no ad sizes, enough for
		// placement only.
		NewsArrayAdapter adapter = new NewsArrayAdapter(RuntimeEnvironment.getApplication(),
				AdUtils.createAdListOptionalEnricher(NewsObject.class), new ArrayList<>(), new AdManagerAdRequest.Builder().build(),
				BehaviorSubject.create(AdStatus.INITIALIZING), new AdSize[0], "unit");
		NewsObject item = new NewsObject(1, "", "", "", "", "", Optional.absent(), "", "");

		// One news gives count 1 with ad index 2, past the last row, so no ad row is shown.
		adapter.replaceAll(Collections.singletonList(item));
		assertEquals(1, adapter.getCount());
		assertEquals(2, adapter.getAdRowIndex());

		// Five news give six rows with the ad row at index 2, while getItems still holds only the
		// five news.
		adapter.replaceAll(Arrays.asList(item, item, item, item, item));
		assertEquals(6, adapter.getCount());
		assertEquals(2, adapter.getAdRowIndex());
		assertEquals(5, adapter.getItems().size());
	}

	@Test
	public void feedDatesTitlesAndIdsAreReadAsTheCodeExpects() {
		// Parse cases: a string id with an ISO date and entities, a numeric id with a
		// Date.toString-style date, and a date that cannot be parsed.
		NewsObject iso = parse("\"itemId\":\"900101\",\"itemTitle\":\"A &amp; B\",\"itemTeaser\":\"<p>T &amp; U</p>\",\"itemDate\":\"2024-05-01T18:30:00+0200\"");
		NewsObject named = parse("\"itemId\":7,\"itemTitle\":\"x\",\"itemTeaser\":\"x\",\"itemDate\":\"Wed May 01 18:30:00 CEST 2024\"");
		NewsObject broken = parse("\"itemId\":\"1\",\"itemTitle\":\"x\",\"itemTeaser\":\"x\",\"itemDate\":\"gestern\"");

		assertEquals(900101, iso.id);
		// The title has its entity decoded, while the teaser loses its tags but keeps "&amp;".
		assertEquals("A & B", iso.title);
		assertEquals("T &amp; U", iso.teaser);
		assertFalse(iso.dateString.isEmpty());
		// Both date forms name the same instant, so they format to the same string.
		assertEquals(iso.dateString, named.dateString);
		// A numeric JSON itemId is read as 0.
		assertEquals(0, named.id);
		// An unparseable date gives an empty date string rather than an exception.
		assertEquals("", broken.dateString);
	}

	/** Answers are read on the network threads, several at once (the article pager's pages, the news lists). */
	@Test
	public void feedDatesAreReadOnSeveralThreadsAtOnce() throws Exception {
		String fields = "\"itemId\":\"1\",\"itemTitle\":\"x\",\"itemTeaser\":\"x\",\"itemDate\":\"2024-05-01T18:30:00+0200\"";
		// A single-threaded parse gives the reference string.
		String expected = parse(fields).dateString;
		ExecutorService threads = Executors.newFixedThreadPool(8);
		try {
			List<Future<String>> dates = new ArrayList<>();
			for (int i = 0; i < 400; i++) {
				// 400 parses on 8 threads, each compared with the reference so any shared parsing
				// state shows up as a mismatch.
				dates.add(threads.submit(() -> parse(fields).dateString));
			}
			for (Future<String> date : dates) {
				assertEquals(expected, date.get());
			}
		} finally {
			threads.shutdown();
		}
	}

	// ---- the user's way in ---------------------------------------------------------------------

	/** Starts the app, picks the league in the drawer, shows the News tab and waits for its first news title. */
	private NewsFragment newsTab(String league, String firstTitle) {
		// setup() takes the activity through create, start and resume, so it is visible when the
		// drawer is read.
		main = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		NavigationView drawer = main.findViewById(R.id.nav_view);
		// The drawer fills asynchronously from the stored leagues.
		assertTrue(Host.idleUntil(() -> drawer.getMenu().size() > 0, 15000));
		tapLeague(league);
		((TabLayout) main.findViewById(R.id.tabs)).getTabAt(0).view.performClick();
		// get() throws if no NewsFragment exists, which fails the test.
		NewsFragment news = (NewsFragment) main.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof NewsFragment).findFirst().get();
		ListView list = news.getListView();
		assertTrue(Host.idleUntil(() -> firstTitle.equals(title(list, 0)), 15000));
		return news;
	}

	/** Opens the drawer from the toolbar and taps the league. */
	private void tapLeague(String name) {
		// The toolbar's home item opens the drawer.
		shadowOf(main).clickMenuItem(android.R.id.home);
		NavigationView drawer = main.findViewById(R.id.nav_view);
		for (int i = 0; i < drawer.getMenu().size(); i++) {
			MenuItem item = drawer.getMenu().getItem(i);
			// contentEquals compares the String with the item's CharSequence title; if nothing
			// matches, the AssertionError below is thrown.
			if (name.contentEquals(item.getTitle())) {
				drawer.getMenu().performIdentifierAction(item.getItemId(), 0);
				return;
			}
		}
		throw new AssertionError("no league " + name);
	}

	/** Taps the Bundesliga news row and starts the article screen with the intent the app sent. */
	private ActivityController<ArticleActivity> openArticle(int row) {
		ListView list = newsTab("Bundesliga", BL1).getListView();
		shadowOf(list).performItemClick(row);
		// Returns the controller so callers can save state or deliver new intents.
		return Robolectric.buildActivity(ArticleActivity.class, started(main, ArticleActivity.class)).setup();
	}

	private static Intent started(Activity from, Class<?> target) {
		// Intents without a component, such as the share chooser, never match.
		return started(from, i -> i.getComponent() != null && i.getComponent().getClassName().equals(target.getName()));
	}

	/** Waits for the activity the app starts (other started activities, such as the consent screen, are passed over). */
	private static Intent started(Activity from, Predicate<Intent> wanted) {
		// An array cell, because the lambda cannot assign a local variable.
		Intent[] found = new Intent[1];
		assertTrue(Host.idleUntil(() -> {
			// Drains the started-intent queue until a match is found; intents that do not match
			// are consumed and lost.
			for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
				found[0] = wanted.test(i) ? i : null;
			}
			return found[0] != null;
		}, 15000));
		return found[0];
	}

	/** Draws frames as Android does between the app's calls (time moves on, animations and scrolling advance). */
	private static void frames(Activity activity, int count) {
		View root = activity.getWindow().getDecorView();
		// One bitmap the size of the window is reused for every frame.
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < count; i++) {
			try { // the frame time ViewRootImpl sets before it draws
				Field attachInfo = View.class.getDeclaredField("mAttachInfo");
				attachInfo.setAccessible(true);
				Field drawingTime = attachInfo.getType().getDeclaredField("mDrawingTime");
				drawingTime.setAccessible(true);
				drawingTime.setLong(attachInfo.get(root), SystemClock.uptimeMillis());
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			// Draws and then advances the main looper 16 ms, one frame at roughly 60 fps.
			root.draw(canvas);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	// ---- what the user sees --------------------------------------------------------------------

	private static View row(ListView list, int position) {
		// Child index is the position minus the first visible one; out-of-range indexes give null
		// from getChildAt.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String title(ListView list, int position) {
		return text(row(list, position), R.id.newsArticleTitleTextView);
	}

	private static View page(ArticleActivity article, int position) {
		// FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>"; the page
		// is null until it is created.
		Fragment f = article.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
		return f == null ? null : f.getView();
	}

	private static String text(View parent, int id) {
		// Returns "" when the row, page or text view is absent, so callers compare strings without
		// null checks.
		TextView view = parent == null ? null : parent.findViewById(id);
		return view == null ? "" : view.getText().toString();
	}

	private static NewsObject parse(String fields) {
		// Wraps the fields into a JSON object and appends empty image and link fields; no
		// deserialization context is passed.
		return new NewsObjectDeserializer().deserialize(JsonParser.parseString("{" + fields
				+ ",\"itemImageUrl\":\"\",\"itemLink\":\"\"}"), NewsObject.class, null);
	}
}
