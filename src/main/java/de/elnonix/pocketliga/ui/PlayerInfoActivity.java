/*
 * Shows the players of one selection as swipeable pages in a ViewPager with a tab strip. A launch
 * intent carries a PlayerInfoSpecs whose modus picks the query: a team's contracts, one team's
 * lineup in a match, or a league's top scorers. Each query is joined to player rows on player_id.
 * onCreate builds the pager and tab strip, and onPostCreate starts the loader. The finished cursor
 * feeds a PlayersAdapter, after which the pager jumps to the spec's index. Page views and swipes
 * are reported through the injected Tracker.
 */
package de.elnonix.pocketliga.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.adapters.PlayersAdapter;
import de.elnonix.pocketliga.classes.PlayerInfoSpecs;
import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.content.ConvenientMatrixCursor;
import de.elnonix.pocketliga.content.JoinedCursorPair;
import de.elnonix.pocketliga.dagger.activity.DaggerPlayerInfoComponent;
import de.elnonix.pocketliga.dagger.activity.PlayerInfoComponent;
import de.elnonix.pocketliga.dagger.app.ApplicationComponent;
import de.elnonix.pocketliga.entities.ContractObject;
import de.elnonix.pocketliga.entities.LineUpObject;
import de.elnonix.pocketliga.entities.PlayerObject;
import de.elnonix.pocketliga.entities.TopScorerObject;
import de.elnonix.pocketliga.tracking.Tracker;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerInfoActivity extends PocketLigaActivity<PlayerInfoComponent, ApplicationComponent>
{

    private static final Logger LOG = LoggerFactory.getLogger(PlayerInfoActivity.class.getSimpleName());
    /**
     * Callbacks object created in initLoader and handed to the loader manager; the field keeps it
     * referenced for the activity's lifetime.
     */
    private LoaderManager.LoaderCallbacks loaderManager;
    private PagerTabStrip pagerTabStrip;
    private ViewPager viewPager;
    @Inject
    Tracker tracker;

    /**
     * Stores the spec under its class's canonical name, the same key unwrapData reads back, so
     * both sides must keep that key in step.
     */
    public static Intent getLaunchIntent(final Context context, final PlayerInfoSpecs playerInfoSpecs)
    {
        final Intent intent = new Intent(context, PlayerInfoActivity.class);
        final Bundle bundle = new Bundle(1);
        bundle.putSerializable(PlayerInfoSpecs.class.getCanonicalName(), playerInfoSpecs);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * The same id starts the loader in initLoader and destroys it in onDestroy.
     */
    protected int getLoaderId()
    {
        return 8;
    }

    @Override
    protected void onPostCreate(final Bundle state)
    {
        super.onPostCreate(state);
        // Runs after onCreate, so viewPager and pagerTabStrip are already assigned when the loader
        // callbacks touch them.
        initLoader(getIntent().getExtras());
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        switch (item.getItemId())
        {
            // The toolbar's up arrow, enabled in onCreate, simply closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreate(final Bundle state)
    {
        super.onCreate(state);
        setContentView(R.layout.player_info);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        if (ab != null)
        {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // Paints the window's root view black, matching the black page margin below.
        findViewById(R.id.relativeLayout1).getRootView().setBackgroundColor(Color.BLACK);

        viewPager = (ViewPager) findViewById(R.id.pager);
        // A 10 px gap between pages, filled by the black color drawable.
        viewPager.setPageMargin(10);
        viewPager.setPageMarginDrawable(android.R.color.black);

        final Activity activity = this;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(final int state)
            {
                // Forwards each scroll-state change to the adapter; skipped until the first load
                // has set one.
                final PlayersAdapter adapter = (PlayersAdapter) viewPager.getAdapter();
                if (adapter != null)
                {
                    adapter.setViewPagerScrollState(state);
                }
            }

            @Override
            public void onPageSelected(final int position)
            {
                // Each selected page counts as a new page view, and the swipe event carries the
                // new page position.
                tracker.trackPageView(activity, R.string.track_page_player_detail);
                tracker.trackEvent(R.array.track_action_playerinfo_swipe, position);

                final PlayersAdapter adapter = (PlayersAdapter) viewPager.getAdapter();
                if (adapter != null)
                {
                    adapter.setViewPagerNewPageSelected(true);
                }
            }
        });
        // Keeps two pages on each side of the current one alive, so up to five player pages exist
        // at once.
        viewPager.setOffscreenPageLimit(2);

        pagerTabStrip = (PagerTabStrip) findViewById(R.id.pager_tab_strip);
        pagerTabStrip.setTextSpacing(40);
        pagerTabStrip.setTabIndicatorColor(getResources().getColor(R.color.colorThree));
    }

    private void initLoader(final Bundle bundle)
    {
        // The callbacks read the intent extras captured as bundle, not the loader args, which are
        // passed as null below.
        loaderManager = new LoaderManager.LoaderCallbacks()
        {

            @Override
            public Loader onCreateLoader(int i, Bundle bundle1)
            {
                final PlayerInfoSpecs playerSpec = unwrapData(bundle);
                if (playerSpec != null)
                {
                    switch (playerSpec.modus)
                    {
                        case PLAYERS_OF_TEAM:
                            return new CursorLoader(PlayerInfoActivity.this, ContentUris.contentUri(ContractObject.class), null,
                                                    "team_id = ?", new String[]{Long.toString(playerSpec.teamId)}, "sort asc")
                            {
                                @Override
                                public Cursor loadInBackground()
                                {
                                    // Joins each contract row to its player row through player_id
                                    // and wraps the pair in a ConvenientMatrixCursor; getCount is
                                    // called here, on the loader's background thread, before the
                                    // cursor is delivered.
                                    final ConvenientMatrixCursor convenientMatrixCursor = new ConvenientMatrixCursor(
                                            new JoinedCursorPair(super.loadInBackground(), ContentUris.contentUri(PlayerObject.class), "player_id"));
                                    convenientMatrixCursor.getCount();
                                    return convenientMatrixCursor;
                                }
                            };
                        case PLAYERS_IN_LINEUP:
                            // In this mode the spec's id is the match id, paired with the team id.
                            LOG.info("match id {} and team id {}", playerSpec.id, playerSpec.teamId);
                            return new CursorLoader(PlayerInfoActivity.this, ContentUris.contentUri(LineUpObject.class), null,
                                                    "match_id = ? and team_id = ?", new String[]{Long.toString(playerSpec.id), Long.toString(playerSpec.teamId)},
                                                    "roleOrder asc, shirt_number asc")
                            {
                                @Override
                                public Cursor loadInBackground()
                                {
                                    final ConvenientMatrixCursor convenientMatrixCursor = new ConvenientMatrixCursor(
                                            new JoinedCursorPair(super.loadInBackground(), ContentUris.contentUri(PlayerObject.class), "player_id"));
                                    convenientMatrixCursor.getCount();
                                    return convenientMatrixCursor;
                                }
                            };
                        case PLAYERS_IN_SCORER_LIST:
                            // Here the spec's id is the league id; only players with points are
                            // kept, and the limit appended to the sort order caps the list at 20
                            // rows, highest points first with sort breaking ties.
                            return new CursorLoader(PlayerInfoActivity.this, ContentUris.contentUri(TopScorerObject.class), null,
                                                    "league_id = ? and points_total > 0", new String[]{Long.toString(playerSpec.id)}, "points_total desc, sort asc limit 20")
                            {
                                @Override
                                public Cursor loadInBackground()
                                {
                                    final ConvenientMatrixCursor convenientMatrixCursor = new ConvenientMatrixCursor(
                                            new JoinedCursorPair(super.loadInBackground(), ContentUris.contentUri(PlayerObject.class), "player_id"));
                                    convenientMatrixCursor.getCount();
                                    return convenientMatrixCursor;
                                }
                            };
                    }
                }
                // Reached when the extras hold no spec or its modus matches none of the three
                // cases.
                return null;
            }

            // Not an override; the raw-typed override below casts and delegates here. The first
            // result creates the adapter, and later results replace its cursor.
            public void onLoadFinished(Loader loader, Cursor cursor)
            {
                LOG.info("onLoadFinished cursor size: {}", cursor.getCount());
                if (viewPager.getAdapter() == null)
                {
                    viewPager.setAdapter(new PlayersAdapter(PlayerInfoActivity.this, getSupportFragmentManager(), cursor));
                } else
                {
                    ((PlayersAdapter) viewPager.getAdapter()).changeCursor(cursor);
                }

                final PlayerInfoSpecs playerSpec = unwrapData(bundle);
                if (playerSpec != null)
                {
                    // Moves to the page the caller asked to open first.
                    viewPager.setCurrentItem(playerSpec.index);
                }
                // The tab strip appears and the progress bar goes away only once data has arrived.
                pagerTabStrip.setVisibility(View.VISIBLE);
                findViewById(R.id.playerInfoProgressBar).setVisibility(View.GONE);
            }

            @Override
            public void onLoadFinished(Loader loader, Object data)
            {
                onLoadFinished(loader, (Cursor) data);
            }

            @Override
            public void onLoaderReset(Loader loader)
            {
                LOG.info("onLoaderReset");
            }
        };
        // If a loader with this id already exists, initLoader reuses it with these callbacks
        // instead of creating a new one.
        getSupportLoaderManager().initLoader(getLoaderId(), null, loaderManager);
    }

    /**
     * Expects a non-null bundle; yields null when no spec was stored under the key.
     */
    private static PlayerInfoSpecs unwrapData(final Bundle bundle)
    {
        return (PlayerInfoSpecs) bundle.getSerializable(PlayerInfoSpecs.class.getCanonicalName());
    }

    @Override
    protected void onDestroy()
    {
        // Releases the loader and the pager listeners before the base class tears down.
        getSupportLoaderManager().destroyLoader(getLoaderId());
        viewPager.clearOnPageChangeListeners();

        super.onDestroy();
    }

    @Override
    protected void onInject(final PlayerInfoComponent component)
    {
        component.inject(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Counted on every resume, in addition to each page selection.
        tracker.trackPageView(this, R.string.track_page_player_detail);
    }

    @Override
    public PlayerInfoComponent setupComponent(final ApplicationComponent applicationComponent)
    {
        // Builds the per-activity component from the application component; its inject call in
        // onInject sets tracker.
        return DaggerPlayerInfoComponent.builder().applicationComponent(applicationComponent).build();
    }
}
