/*
 * Lists the top 20 scorers of the league selected in preferences. The rows come from the local
 * content provider through a CursorLoader whose cursor is combined with player and team data. On
 * create and on each refresh a ScorerRequest is queued with the activity as its tag; on success or
 * failure the loader is restarted to query the database again. The first load creates a
 * TopScorerAdapter that also places in-feed ads, and later loads swap its cursor. onDestroy
 * cancels pending requests and destroys the loader.
 */
package de.elnonix.pocketliga.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.adapters.TopScorerAdapter;
import de.elnonix.pocketliga.ads.AdUtils;
import de.elnonix.pocketliga.app.PocketLigaApplication;
import de.elnonix.pocketliga.classes.PlayerInfoSpecs;
import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.content.JoinedCursorTriplet;
import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.dagger.activity.DaggerTopScorerComponent;
import de.elnonix.pocketliga.dagger.activity.TopScorerComponent;
import de.elnonix.pocketliga.dagger.app.ApplicationComponent;
import de.elnonix.pocketliga.entities.PlayerObject;
import de.elnonix.pocketliga.entities.TeamObject;
import de.elnonix.pocketliga.entities.TopScorerObject;
import de.elnonix.pocketliga.requests.ScorerRequest;
import de.elnonix.pocketliga.tracking.Tracker;

import java.util.List;

import javax.inject.Inject;

import rx.subjects.BehaviorSubject;

public class TopScorerActivity extends PocketLigaListActivity<TopScorerComponent, ApplicationComponent> implements AdapterView.OnItemClickListener, Response.Listener<List<TopScorerObject>>, Response.ErrorListener {

    /**
     * Callbacks created in initLoader and reused by restartLoader in both response handlers.
     */
    private LoaderManager.LoaderCallbacks loaderManager;

    /**
     * Read once when the activity is constructed, so a league change in preferences while this
     * screen is open affects neither the query nor the request.
     */
    private long currentLeagueId = PocketLigaPreferences.getInstance().getSelectedLeagueId();

    @Inject
    Tracker tracker;

    @Inject
    AdSize[] inFeedAdDimensions;

    @Inject
    String inFeedAdUnitId;

    @Inject
    AdManagerAdRequest adRequest;

    @Inject
    BehaviorSubject adStatusSubject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.default_list_fragment);
        getListView().setOnItemClickListener(this);
        // initLoader must run before the request is queued, because both response handlers pass
        // loaderManager to restartLoader.
        initLoader();
        Request topScorerRequest = new ScorerRequest(this.currentLeagueId, this, this);
        // Tagging the request with this lets onDestroy cancel exactly this activity's requests
        // with cancelAll(this).
        topScorerRequest.setTag(this);
        PocketLigaApplication.getRequestQueue().add(topScorerRequest);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout set on this activity gets the row click listener attached to its list view.
        getListView().setOnItemClickListener(this);
    }

    @Override
    protected void onInject(TopScorerComponent daggerComponent) {
        daggerComponent.inject(this);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        PlayerInfoSpecs tag = (PlayerInfoSpecs) view.getTag(R.string.VIEW_TAG_PLAYER_SPEC);
        // Rows whose view carries no PlayerInfoSpecs tag are ignored.
        if (tag != null) {
            startActivity(PlayerInfoActivity.
                    getLaunchIntent(TopScorerActivity.this,
                            tag));
        }
    }

    @Override
    public void onDestroy() {
        // Pending requests are cancelled so that no response handler restarts a loader after
        // destruction.
        PocketLigaApplication.getRequestQueue().cancelAll(this);
        getSupportLoaderManager().destroyLoader(getLoaderId());
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // A refresh queues the same tagged request; the list updates through the loader restart in
        // the response handlers.
        Request topScorerRequest = new ScorerRequest(this.currentLeagueId, this, this);
        topScorerRequest.setTag(this);
        PocketLigaApplication.getRequestQueue().add(topScorerRequest);
    }

    private void initLoader() {
        loaderManager = new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                return new CursorLoader(TopScorerActivity.this,
                        ContentUris.contentUri(TopScorerObject.class),
                        null,
                        "league_id = ? and points_total > 0",
                        new String[]{Long.toString(currentLeagueId)},
                        "points_total desc, sort asc limit 20") {
                    @Override
                    public Cursor loadInBackground() {
                        // The queried cursor goes to JoinedCursorTriplet together with the player
                        // and team URIs and the player_id and team_id columns that hold their ids.
                        return new JoinedCursorTriplet(super.loadInBackground(), ContentUris.contentUri(PlayerObject.class), "player_id", ContentUris.contentUri(TeamObject.class), "team_id");
                    }
                };
            }

            @Override
            public void onLoadFinished(Loader loader, Cursor data) {
                // The adapter, with its ad settings, is created on the first load only; later
                // loads pass the new cursor to changeCursor.
                if (TopScorerActivity.this.getListAdapter() == null) {
                    setListAdapter(new TopScorerAdapter(TopScorerActivity.this, AdUtils.getAdCursorEnricher(), data, adRequest, adStatusSubject, inFeedAdDimensions, inFeedAdUnitId));
                } else {
                    ((TopScorerAdapter) TopScorerActivity.this.getListAdapter(TopScorerAdapter.class)).changeCursor(data);
                }
            }

            @Override
            public void onLoaderReset(Loader loader) {
                // No-op
            }
        };

        getSupportLoaderManager().initLoader(getLoaderId(), null, this.loaderManager);
    }

    public int getLoaderId() {
        // Fixed id used by init, restart and destroy; it has to stay distinct from other loaders
        // in this activity's LoaderManager.
        return 9;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed request also restarts the loader, so the rows already stored are shown when the
        // network fails.
        getSupportLoaderManager().restartLoader(getLoaderId(), null, this.loaderManager);
    }

    @Override
    public void onResponse(List<TopScorerObject> response) {
        // The parsed list itself is not used; the screen always shows what the database query
        // returns.
        getSupportLoaderManager().restartLoader(getLoaderId(), null, this.loaderManager);
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.trackPageView(this, R.string.track_page_top_scorer);
    }

    @Override
    public TopScorerComponent setupComponent(ApplicationComponent applicationComponent) {
        return DaggerTopScorerComponent.builder().applicationComponent(applicationComponent).build();
    }
}
