/*
 * Runs the app's main screen: a toolbar, a navigation drawer listing leagues, and a five-tab pager
 * of news, matches, chart, topscorer and extras fragments. onCreate binds the views, wires the
 * drawer and pager listeners, and starts a CursorLoader over all leagues. When rows arrive,
 * onLoadFinished hands the cursor to the league adapter, rebuilds the drawer menu and re-checks
 * the stored league; when there are no rows, it forces a competition fetch instead. A league
 * selection is one long, with the menu group in the upper 32 bits and the item id in the lower 32;
 * the drawer writes it to preferences, and setLastSelectedLeague and onResume read it back. Ads
 * for the visible page are created from setPrimaryItem, and again whenever the selectedLeagueId
 * preference changes.
 */
package de.elnonix.pocketliga.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import de.elnonix.consent.ConsentTracker;
import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.adapters.LeagueAdapter;
import de.elnonix.pocketliga.ads.AdStatus;
import de.elnonix.pocketliga.app.PocketLigaApplication;
import de.elnonix.pocketliga.billing.BillingManager;
import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.dagger.activity.DaggerMainActivityComponent;
import de.elnonix.pocketliga.dagger.activity.MainActivityComponent;
import de.elnonix.pocketliga.dagger.activity.MainActivityModule;
import de.elnonix.pocketliga.dagger.app.ApplicationComponent;
import de.elnonix.pocketliga.entities.LeagueObject;
import de.elnonix.pocketliga.entities.MatchDayObject;
import de.elnonix.pocketliga.fragments.ChartFragment;
import de.elnonix.pocketliga.fragments.ExtrasFragment;
import de.elnonix.pocketliga.fragments.MatchesFragment;
import de.elnonix.pocketliga.fragments.NewsFragment;
import de.elnonix.pocketliga.fragments.ReloadableAdsFragment;
import de.elnonix.pocketliga.fragments.TopscorerFragment;
import de.elnonix.pocketliga.service.CompetitionService;
import de.elnonix.pocketliga.tracking.Tracker;
import de.elnonix.pocketliga.ui.ArticleActivity;
import de.elnonix.pocketliga.ui.LiveTickerActivity;
import de.elnonix.pocketliga.ui.MainActivityTrackingActivity;
import de.elnonix.pocketliga.utils.ImageResourceFinder;
import de.elnonix.pocketliga.utils.PocketLigaRatingTool;
import de.elnonix.pocketliga.utils.Utils;
import de.elnonix.pocketliga.utils.debug.DebugTool;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

public class MainActivity extends MainActivityTrackingActivity<MainActivityComponent, ApplicationComponent> implements LoaderManager.LoaderCallbacks<Cursor> {

	private final static Logger LOG = LoggerFactory.getLogger(MainActivity.class.getSimpleName());
	/**
	 * Identifies the single league loader; onCreate starts it and onDestroy destroys it under this
	 * same id.
	 */
	private final static int LOADER_ID = 13;
	@Inject
	BillingManager billingManager;
	@Inject
	Tracker tracker;
	@Inject
	DebugTool debugTool;
	@Inject
	LeagueAdapter leagueAdapter;
	@Inject
	BehaviorSubject adStatusSubject;
	@Inject
	PocketLigaRatingTool ratingTool;
	@BindView(R.id.pager)
	ViewPager viewPager;
	@BindView(R.id.tabs)
	TabLayout tabLayout;
	@BindView(R.id.drawerLayout)
	DrawerLayout drawerLayout;
	@BindView(R.id.nav_view)
	NavigationView navView;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@Inject
	PocketLigaPreferences preferences;
	@Inject
	ImageResourceFinder imageResourceFinder;
	@Inject
	ConsentTracker consentTracker;
	private Subscription adStatusSubscription;
	/**
	 * Updated by the page listener in onCreate and read by setPrimaryItem, which creates ads only
	 * while the pager is idle.
	 */
	private int viewPagerScrollState = ViewPager.SCROLL_STATE_IDLE;
	/**
	 * Starts true so the first primary page gets ads at launch; onPageSelected sets it and
	 * setPrimaryItem clears it, giving one ad creation per selected page.
	 */
	private boolean viewPagerNewPageSelected = true;
	/**
	 * The page that was last made primary and had its ads created, or null before that; the
	 * preference listener uses it to recreate ads after the league changes.
	 */
	private ReloadableAdsFragment currentFragment;
	/**
	 * Held in a field so onDestroy can unregister the same listener instance.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener preferencesListener;
	/**
	 * Registered as a field initializer because registerForActivityResult must be called before
	 * the activity is started; the grant result is not acted on.
	 */
	private final ActivityResultLauncher<String> requestPermissionLauncher =
			registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
				// Intentionally left empty.
			});

	private void addApiSelectionMenu(Menu menu) {
	}

	private void addDrawerMenuListener() {
		navView.setNavigationItemSelectedListener(
				new NavigationView.OnNavigationItemSelectedListener() {
					@Override
					public boolean onNavigationItemSelected(MenuItem menuItem) {
						menuItem.setChecked(true);

						// Rebuilds the packed league id from the menu item; masking with
						// 0xFFFFFFFFL stops a negative item id from sign-extending over the group
						// bits. Example: group 2 and item 7 give 0x0000000200000007, which
						// populateDrawerMenu and setLastSelectedLeague split back into 7 and 2.
						long selectedLeagueId = ((long) menuItem.getGroupId() << 32) | (menuItem.getItemId() & 0xFFFFFFFFL);

						// Saving here can trigger the listener from registerPreferencesListener,
						// which reacts only to the selectedLeagueId key.
						preferences.setSelectedLeagueId(selectedLeagueId);
						toolbar.setTitle(menuItem.getTitle());

						MainActivity.this.drawerLayout.closeDrawers();
						return true;
					}
				});
	}

	private void configureActionBar() {
		// Called from onCreate and onCreateOptionsMenu; the menu icon sits in the home slot, and
		// tapping it reaches onOptionsItemSelected as android.R.id.home, which opens the drawer.
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
		}
	}

	private void launchArticleActivity(Intent intent) {
		Intent articleActivityIntent = new Intent(this, ArticleActivity.class);
		// Forwards the article and its index from the incoming intent, with the index defaulting
		// to 0; the flags start the article in a new task, clear activities above it, and keep it
		// out of history once left.
		articleActivityIntent.putExtra("NewsObject", intent.getSerializableExtra("NewsObject"));
		articleActivityIntent.putExtra("NewsIndex", intent.getIntExtra("NewsIndex", 0));
		articleActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
				Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(articleActivityIntent);
	}

	private void launchLiveTickerActivity(Intent intent) {
		// A missing extra gives -1, so the URI would end in /-1; callers only reach here when the
		// extra is present.
		long matchId = intent.getLongExtra("de.elnonix.pocketliga.widgets.WidgetProvider.POCKETLIGA_MATCH_ID", -1);

		Intent liveTickerIntent = new Intent(this, LiveTickerActivity.class);
		// Appends the match id to the MatchDayObject content URI, so id 42 gives that base URI
		// followed by /42, which LiveTickerActivity receives as its data.
		Uri matchUri = android.content.ContentUris
				.withAppendedId(ContentUris.contentUri(MatchDayObject.class), matchId);
		liveTickerIntent.setData(matchUri);
		liveTickerIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
				Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(liveTickerIntent);
	}

	private void populateDrawerMenu(@NonNull Cursor data) {
		int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
		Menu drawerMenu = navView.getMenu();
		// Clearing first keeps repeated loader deliveries from adding each league twice.
		drawerMenu.clear();
		addApiSelectionMenu(drawerMenu);
		data.moveToFirst();

		while (!data.isAfterLast()) {

			int nameColumnIndex = data.getColumnIndex("name");
			// A missing column falls back to index 0, so the first column is read instead.
			if (nameColumnIndex < 0) nameColumnIndex = 0;
			String leagueName = data.getString(nameColumnIndex);

			int idColumnIndex = data.getColumnIndex("_id");

			if (idColumnIndex < 0) idColumnIndex = 0;
			long rowId = data.getLong(idColumnIndex);
			// the lower 32 bits hold the league id, the upper bits the menu group
			int leagueId = (int) rowId;
			// Splits the row id exactly as addDrawerMenuListener packs it: 0x0000000200000007
			// becomes item id 7 in group 2, and the item id also selects the league icon.
			int preferenceGroup = (int) (rowId >> 32);

			MenuItem item = drawerMenu.add(preferenceGroup, leagueId, 0, leagueName);

			final int menuIconResourceId;
			// UI_MODE_NIGHT_UNDEFINED counts as night, so only an explicit non-night mode uses the
			// regular icons.
			if (currentNightMode != Configuration.UI_MODE_NIGHT_YES && currentNightMode != Configuration.UI_MODE_NIGHT_UNDEFINED) {
				// Day mode
				menuIconResourceId = imageResourceFinder.getImageResourceIdForFocusId(leagueId);
			} else {
				// NightMode
				menuIconResourceId = ImageResourceFinder.getLightImageResourceIdForFocusId(leagueId);
			}

			item.setIcon(menuIconResourceId);
			item.setCheckable(true);

			data.moveToNext();
		}
	}

	private void registerPreferencesListener() {
		preferencesListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
			@Override
			public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
				// Only the selected league key matters, and only once setPrimaryItem has set a
				// page, so ads are rebuilt for the newly chosen league.
				if (key.equals("selectedLeagueId") && currentFragment != null) {
					currentFragment.createAds();
				}
			}
		};
		// Registered on the getInstance() preferences, the same object that onDestroy unregisters
		// from.
		PocketLigaPreferences.getInstance().registerOnSharedPreferenceChangeListener(preferencesListener);
	}

	private void setLastSelectedLeague() {
		long selectedLeagueId = preferences.getSelectedLeagueId();

		int leagueId = (int) selectedLeagueId;
		int preferenceGroup = (int) (selectedLeagueId >> 32);
		// findItem matches on the item id alone, so the group is compared as well before checking.
		// If no item matches, for instance before the drawer is populated, the check mark and
		// title are left unchanged.
		MenuItem lastSelectedLeague = navView.getMenu().findItem(leagueId);

		if (lastSelectedLeague != null && lastSelectedLeague.getGroupId() == preferenceGroup) {
			lastSelectedLeague.setChecked(true);
			toolbar.setTitle(lastSelectedLeague.getTitle());
		}
	}

	private void setupDrawerListener() {
		final Activity activity = this;
		drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerClosed(View drawerView) {

			}

			@Override
			public void onDrawerOpened(View drawerView) {
				// Only opening the drawer is handled: each open records a page view for league
				// selection.
				tracker.trackPageView(activity, R.string.track_league_selection);
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {

			}

			@Override
			public void onDrawerStateChanged(int newState) {

			}
		});
	}

	private void startCompetitionFetchingService(boolean forceNetworkRequest) {
		// forceNetworkRequest is true only when onLoadFinished finds the league table empty.
		CompetitionService.startActionFetch(this, forceNetworkRequest);
	}

	private void subscribeToAdStatus() {
		// A BehaviorSubject hands a new subscriber its latest value, so the current ad status is
		// applied at once; the subscription is kept so onDestroy can unsubscribe it.
		adStatusSubscription = adStatusSubject.subscribe(new Action1<AdStatus>() {
			@Override
			public void call(AdStatus adStatus) {
				final boolean enableOrDisable;
				//noinspection EnumSwitchStatementWhichMissesCases
				switch (adStatus) {
					case ENABLED:
						enableOrDisable = true;
						break;
					case DISABLED:
						enableOrDisable = false;
						break;
					// Any status other than ENABLED or DISABLED leaves tracking as it is.
					default:
						return;
				}
				tracker.enableOrDisableIvw(enableOrDisable);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobileAds.initialize(this);

		setTheme(R.style.AppTheme);
		// setContentView must precede ButterKnife.bind, and binding must precede any use of
		// toolbar, navView or viewPager below.
		setContentView(R.layout.activity_main);
		ButterKnife.bind(this);
		debugTool.initialize(this);
		setSupportActionBar(toolbar);
		configureActionBar();
		subscribeToAdStatus();

		// setup side menu
		setupDrawerListener();
		addDrawerMenuListener();
		// Results come back to onCreateLoader and onLoadFinished on this activity; after a
		// configuration change the existing loader and its data are reused.
		getSupportLoaderManager().initLoader(LOADER_ID, null, this);

		SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				// Recorded for setPrimaryItem.
				viewPagerScrollState = state;
			}

			@Override
			public void onPageSelected(int position) {
				int androidVersion = Build.VERSION.SDK_INT;

				if (position == 1) {// Show a hint once when switching to the second tab
					if (!preferences.hasPushNotificationInformationBeenShown(PocketLigaPreferences.NotificationInformationType.MATCH)) {
						Utils.createDialog(MainActivity.this, MainActivity.this.getString(R.string.alarm_team_dialogbox_title), MainActivity.this.getString(R.string.alarm_team_dialogbox));
						preferences.setPushNotificationInformationBeenShown(PocketLigaPreferences.NotificationInformationType.MATCH, true);
					}

				}

				/* Permission : As of Android Tiramisu, we need an explicit permission to send Notifications */
				if (androidVersion >= Build.VERSION_CODES.TIRAMISU) {
					// On Android 13 and later the permission is requested on every page selection
					// until it is granted.
					if (ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
						requestPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
					}
				}

				preferences.setLastOpenedTab(position);
				// Arms ad creation for setPrimaryItem once the pager settles.
				viewPagerNewPageSelected = true;
			}
		});
		viewPager.addOnPageChangeListener(onPageChangeListenerTracker);
		tabLayout.setupWithViewPager(viewPager);
		// Icons are set after setupWithViewPager, which builds the tabs from the adapter; i stays
		// below getTabCount, so getTabAt returns a tab.
		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			tabLayout.getTabAt(i).setIcon(adapter.getTabIconResourceId(i));
		}
		ratingTool.initialize();
		billingManager.initialize();
		registerPreferencesListener();

		if (getIntent().getExtras() != null) {
			// An article extra takes precedence over a widget match id; onNewIntent repeats this
			// dispatch for later intents.
			if (getIntent().hasExtra("NewsObject")) {
				launchArticleActivity(getIntent());
			} else if (getIntent().hasExtra("de.elnonix.pocketliga.widgets.WidgetProvider.POCKETLIGA_MATCH_ID")) {
				launchLiveTickerActivity(getIntent());
			}
		}

		consentTracker.checkAndDisplay(this);
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		// There is only one cursor loader created.
		// It loads all available leagues from the database and returns them as a cursor
		final String sortOrder = "sort asc";

		// A null projection returns every column, including the name and _id columns that
		// populateDrawerMenu reads; rows are ordered by the sort column, ascending.
		return new CursorLoader(this, ContentUris.contentUri(LeagueObject.class), null, null, null, sortOrder);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		configureActionBar();
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Tear-down mirrors onCreate: the preference listener, billing, the loader, the pager
		// listeners, requests queued with this activity as tag, and the ad status subscription.
		PocketLigaPreferences.getInstance().unregisterOnSharedPreferenceChangeListener(preferencesListener);
		billingManager.destroy();
		getSupportLoaderManager().destroyLoader(LOADER_ID);
		viewPager.clearOnPageChangeListeners();
		PocketLigaApplication.getRequestQueue().cancelAll(this);
		adStatusSubscription.unsubscribe();
		super.onDestroy();
	}

	@Override
	protected void onInject(MainActivityComponent injector) {
		injector.inject(this);
	}

	@Override
	public void onLoadFinished(Loader loader, Cursor cursor) {
		// An empty cursor means no leagues are stored yet, so the fetch is forced and the drawer
		// stays as it is; otherwise a non-forced fetch runs alongside the drawer rebuild.
		if (cursor.getCount() > 0) {
			leagueAdapter.changeCursor(cursor);
			startCompetitionFetchingService(false);
			populateDrawerMenu(cursor);
			setLastSelectedLeague();
		} else {
			startCompetitionFetchingService(true);
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// Drops the adapter's cursor so it no longer reads from data the loader is releasing.
		leagueAdapter.changeCursor(null);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Storing the new intent lets onResume read its Extra_MainActivity_Focus through
		// getIntent.
		setIntent(intent);

		if (intent.getExtras() != null) {
			if (intent.hasExtra("NewsObject")) {
				launchArticleActivity(intent);
			} else if (intent.hasExtra("de.elnonix.pocketliga.widgets.WidgetProvider.POCKETLIGA_MATCH_ID")) {
				launchLiveTickerActivity(intent);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		//noinspection SimplifiableIfStatement
		switch (id) {
			case android.R.id.home:
				drawerLayout.openDrawer(GravityCompat.START);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

		Bundle extras = getIntent().getExtras();

		// A focus extra stores the league only if its id is among the adapter's rows; a null
		// cursor, before the loader delivers, leaves the stored selection unchanged. The branch
		// then re-checks the drawer, opens the matches tab and removes the extra, so a later
		// resume falls back to the last opened tab.
		if (extras != null && extras.containsKey("Extra_MainActivity_Focus")) {
			long selectedLeagueId = getIntent().getExtras().getLong("Extra_MainActivity_Focus");
			final Cursor cursor = leagueAdapter.getCursor();
			boolean found = false;
			if (cursor != null) {
				int indexId = cursor.getColumnIndex("_id");
				// populateDrawerMenu leaves the cursor after its last row
				cursor.moveToPosition(-1);
				while (cursor.moveToNext() && !found) {
					long itemId = cursor.getLong(indexId);
					if (itemId == selectedLeagueId) {
						found = true;
					}
				}
			}
			if (found) {
				preferences.setSelectedLeagueId(selectedLeagueId);
			}
			setLastSelectedLeague();
			viewPager.setCurrentItem(1);
			getIntent().removeExtra("Extra_MainActivity_Focus");
		} else {
			//Resetting OnPageChangeListener to prevent duplicate tracking
			viewPager.removeOnPageChangeListener(onPageChangeListenerTracker);
			// Restores the tab saved by onPageSelected.
			viewPager.setCurrentItem(preferences.getLastOpenedTab());
			viewPager.addOnPageChangeListener(onPageChangeListenerTracker);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with reset in onStop.
		ratingTool.connect();
	}

	@Override
	protected void onStop() {
		ratingTool.reset();
		super.onStop();
	}

	@Override
	public MainActivityComponent setupComponent(ApplicationComponent applicationComponent) {

		// The component is built from a MainActivityModule holding this activity plus the
		// application component, and provides the inject call used by onInject.
		return DaggerMainActivityComponent
				.builder()
				.mainActivityModule(new MainActivityModule(this))
				.applicationComponent(applicationComponent)
				.build();
	}

	/**
	 * A {@link FragmentStatePagerAdapter} that returns a fragment corresponding to
	 * one of the sections/tabs/pages.
	 */
	public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

		public SectionsPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		/**
		 * Creates the fragment for the given position
		 */
		@Override
		public Fragment getItem(int position) {
			// Positions outside 0 to 4 return null; getCount keeps the pager within that range.
			Fragment fragment = null;
			LOG.info("requesting fragment {}", position);
			switch (position) {

				case 0:
					fragment = new NewsFragment();
					break;
				case 1:
					fragment = new MatchesFragment();
					break;
				case 2:
					fragment = new ChartFragment();
					break;
				case 3:
					fragment = new TopscorerFragment();
					break;
				case 4:
					fragment = new ExtrasFragment();
					break;
			}
			return fragment;
		}

		/**
		 * Returns the count of tabs at the tab layout of the main view
		 */
		@Override
		public int getCount() {
			// Must match the cases in getItem and getTabIconResourceId.
			return 5;
		}

		@DrawableRes
		public int getTabIconResourceId(int position) {
			switch (position) {

				case 0:
					return R.drawable.new_ic_tab_news_normal;
				case 1:
					return R.drawable.new_ic_tab_fixtures_normal;
				case 2:
					return R.drawable.new_ic_tab_charts_normal;
				case 3:
					return R.drawable.new_ic_tab_topstrikers_normal;
				case 4:
					return R.drawable.new_ic_tab_extras_normal;
				default:
					// -1 marks a position that has no tab.
					return -1;
			}
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);

			if (viewPagerScrollState == ViewPager.SCROLL_STATE_IDLE && viewPagerNewPageSelected) {
                /*
                Ads are only created once the pager is idle again after a new page was selected,
                so that swiping between pages does not create ads for every page passed.
                */
				viewPagerNewPageSelected = false;
				// The cast assumes every page is a ReloadableAdsFragment; a page that is not would
				// throw ClassCastException here.
				currentFragment = (ReloadableAdsFragment) object;

				currentFragment.createAds();
			}
		}
	}
}
