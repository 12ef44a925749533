/*
 * Shows a swipeable set of news articles handed over in the launching intent, one ArticleFragment
 * per NewsObject, and lets the user share the current one. onCreate reads the list and start index
 * from the extras, wires up the pager and restores the saved page and short URLs, unless the saved
 * state is flagged as belonging to a replaced list. Page selection and scroll state feed
 * setPrimaryItem, which asks the visible fragment to create its ads once per newly selected page.
 * Sharing runs ShortenURLTask off the main thread, and startShareIntent then builds a chooser. The
 * injected Tracker records page views, swipes and shares.
 */
package de.elnonix.pocketliga.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.common.primitives.Ints;

import de.elnonix.dagger2.app.DaggerAppCompatActivity;
import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.classes.NewsObject;
import de.elnonix.pocketliga.dagger.activity.ArticleComponent;
import de.elnonix.pocketliga.dagger.activity.DaggerArticleComponent;
import de.elnonix.pocketliga.dagger.app.ApplicationComponent;
import de.elnonix.pocketliga.fragments.ArticleFragment;
import de.elnonix.pocketliga.fragments.ReloadableAdsFragment;
import de.elnonix.pocketliga.tracking.Tracker;
import de.elnonix.pocketliga.utils.UrlShortener;

import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ArticleActivity extends DaggerAppCompatActivity<ArticleComponent, ApplicationComponent> implements ViewPager.OnPageChangeListener {

	private final static Logger LOG = LoggerFactory.getLogger(ArticleActivity.class.getSimpleName());

	/**
	 * Article list from the intent extra "NewsObject"; the adapter methods and the share path
	 * index into it by pager position.
	 */
	private List newsObjects;
	/**
	 * Short share URL for each pager position, sized to the list and saved across recreation under
	 * "ShortUrl".
	 */
	private String[] shortUrl;

	@Inject
	Tracker tracker;

	private SectionsPagerAdapter sectionsPagerAdapter;
	private ViewPager viewPager;

	/**
	 * Set by the pager callbacks and read in setPrimaryItem, so ads load only after a swipe has
	 * settled; the selection flag starts true so the first page shown also gets ads.
	 */
	private volatile int viewPagerScrollState = ViewPager.SCROLL_STATE_IDLE;
	private volatile boolean viewPagerNewPageSelected = true;
	/**
	 * Set when a new news list arrives, so the state saved for the following recreate is not
	 * applied to the new list.
	 */
	private boolean newIntentPending;

	private class ShortenURLTask extends AsyncTask<Void, Void, String> {
		private int currentItem;
		private ProgressDialog dialog;

		@Override
		protected String doInBackground(Void... proxy) {
			// Uses the position captured in onPreExecute, so the URL belongs to the page that was
			// current when sharing started.
			NewsObject newsObject = (NewsObject) newsObjects.get(currentItem);
			return UrlShortener.shortenWithGooGl(newsObject.urlString);
		}

		@Override
		protected void onPostExecute(String url) {
			dialog.dismiss();
			// Caches the result at that same position, e.g. item 2's short URL goes to
			// shortUrl[2].
			shortUrl[currentItem] = url;
			startShareIntent(url);
		}

		@Override
		protected void onPreExecute() {
			currentItem = viewPager.getCurrentItem();
			dialog = ProgressDialog.show(ArticleActivity.this, "", getString(R.string.shortening_url), true);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						// Cancelling the task means AsyncTask skips onPostExecute, so no share
						// chooser opens after the user backs out.
						ShortenURLTask.this.cancel(true);
						dialog.cancel();
						dialog.dismiss();
						return true;
					}
					return false;
				}
			});
		}
	}

	private void startShareIntent(final String url) {
		NewsObject newsObject = (NewsObject) newsObjects.get(viewPager.getCurrentItem());
		// checkedCast throws if the article id does not fit in an int.
		tracker.trackEvent(R.array.track_action_news_article_share, Ints.checkedCast(newsObject.id));

		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, newsObject.title);
		sendIntent.putExtra(Intent.EXTRA_TEXT,
				getString(R.string.share_intent_text,
						newsObject.title,
						newsObject.teaser,
						getResources().getString(R.string.app_name),
						getResources().getString(R.string.share_url),
						url)
		);
		sendIntent.setType("text/plain");
		// The chooser title reads "<app name> - <share label>", both taken from string resources.
		startActivity(Intent.createChooser(sendIntent, String.format("%s - %s", getResources().getString(R.string.app_name), getResources().getString(R.string.share))));
	}

	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			// FragmentPagerAdapter calls this only for positions whose fragment the fragment
			// manager does not already hold; the fragment gets its article only through the
			// "ITEM_ID" argument.
			Fragment fragment = new ArticleFragment();
			Bundle bundle = new Bundle();
			bundle.putLong("ITEM_ID", ((NewsObject) newsObjects.get(position)).id);
			fragment.setArguments(bundle);

			return fragment;
		}

		@Override
		public int getCount() {
			return newsObjects.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return ((NewsObject) newsObjects.get(position)).title;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);

			// Ads are created once per selection: onPageSelected raises the flag, and the first
			// primary-item call while the pager is idle clears it. The cast requires every page
			// fragment to implement ReloadableAdsFragment.
			if (viewPagerScrollState == ViewPager.SCROLL_STATE_IDLE && viewPagerNewPageSelected) {
				viewPagerNewPageSelected = false;
				((ReloadableAdsFragment) object).createAds();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.pager);
		// Keeps two pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(2);

		if (getIntent().getExtras() != null) {
			try {
				// An extra that is not a List throws ClassCastException here and ends the
				// activity; without extras the adapter is never set.
				newsObjects = (List) getIntent().getExtras().get("NewsObject");
				shortUrl = new String[newsObjects.size()];

				int selectedItemPosition = getIntent().getExtras().getInt("NewsIndex", 0);

				viewPager.setAdapter(sectionsPagerAdapter);
				viewPager.setCurrentItem(selectedItemPosition - 1);
			} catch (ClassCastException e) {
				LOG.error("ClassCastException", e);
				finish();
			}
		}

		// Saved state flagged "NewIntent" comes from a recreate for a new list, so its URLs and
		// index are ignored.
		if (savedInstanceState != null && !savedInstanceState.getBoolean("NewIntent", false)) {

			if (savedInstanceState.getStringArray("ShortUrl") != null) {
				shortUrl = savedInstanceState.getStringArray("ShortUrl");
			} else {
				shortUrl = null;
			}

			int currentItem = savedInstanceState.getInt("NewsIndex", viewPager.getChildCount());
			viewPager.setCurrentItem(currentItem);

		}
		viewPager.addOnPageChangeListener(this);

		try {
			// Any exception here, including a missing action bar, is only logged.
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		} catch (Exception e) {
			LOG.warn("Could not get the support actionbar. {}", e.getLocalizedMessage());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.article, menu);
		return true;
	}

	@Override
	protected void onInject(ArticleComponent daggerComponent) {
		daggerComponent.inject(this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (intent.getExtras() != null && intent.hasExtra("NewsObject")) {
			// Replacing the intent lets the recreated onCreate read the new list, and the flag
			// makes onSaveInstanceState mark the outgoing state as stale.
			setIntent(intent);
			newIntentPending = true;
			recreate();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.menu_share:
				// A fresh task is needed for each tap, since an AsyncTask can execute only once.
				new ShortenURLTask().execute();
				return true;
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		viewPagerScrollState = state;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// dummy because the interface is implemented in this class
	}

	@Override
	public void onPageSelected(final int currentPage) {
		// The swipe event's value is the index of the newly selected page.
		tracker.trackEvent(R.array.track_action_news_article_swipe, currentPage);
		viewPagerNewPageSelected = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from the share chooser also counts as an article
		// view.
		tracker.trackPageView(this, R.string.track_page_article);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (newIntentPending) {
			// The recreate for a new news list keeps none of the old list's URLs, pages or position.
			outState.putBoolean("NewIntent", true);
			// Returning before super also skips the framework's own view and fragment state for
			// this instance.
			return;
		}
		if (shortUrl != null) {
			outState.putStringArray("ShortUrl", shortUrl);
		}
		// onCreate restores this index as the pager's current item.
		outState.putInt("NewsIndex", viewPager.getCurrentItem());
		super.onSaveInstanceState(outState);
	}

	@Override
	public ArticleComponent setupComponent(ApplicationComponent applicationComponent) {
		return DaggerArticleComponent.builder()
				.applicationComponent(applicationComponent)
				.build();
	}

}
