/*
 * Lists the squad of one team, whose id comes from the numeric last segment of the intent's data
 * URI. When that id is positive, onCreate starts a web refresh through SportServiceClient, whose
 * SquadCallback gets the content resolver. It also starts a loader that reads the team's contracts
 * joined to player rows. Loaded cursors feed a SquadAdapter without ad rows, while
 * createAdDelegates sets up one ad slot. Tapping a row opens PlayerInfoActivity with the spec
 * stored on that row's view.
 */
package de.elnonix.pocketliga.ui;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.common.collect.ImmutableList;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.activities.AdsListActivity;
import de.elnonix.pocketliga.adapters.SquadAdapter;
import de.elnonix.pocketliga.ads.AdDelegate;
import de.elnonix.pocketliga.ads.AdSpecification;
import de.elnonix.pocketliga.ads.AdUtils;
import de.elnonix.pocketliga.ads.enrichers.cursor.NoCursorAdEnricher;
import de.elnonix.pocketliga.classes.PlayerInfoSpecs;
import de.elnonix.pocketliga.content.ConvenientMatrixCursor;
import de.elnonix.pocketliga.content.JoinedCursorPair;
import de.elnonix.pocketliga.dagger.activity.DaggerSquadComponent;
import de.elnonix.pocketliga.dagger.activity.SquadComponent;
import de.elnonix.pocketliga.dagger.app.ApplicationComponent;
import de.elnonix.pocketliga.entities.ContractObject;
import de.elnonix.pocketliga.entities.PlayerObject;
import de.elnonix.pocketliga.tracking.Tracker;
import de.elnonix.pocketliga.webservices.SportServiceClient;

import java.util.Collections;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;

import rx.subjects.BehaviorSubject;

public class SquadActivity extends AdsListActivity<SquadComponent, ApplicationComponent> implements AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor>
{
    private static final Logger LOG = LoggerFactory.getLogger(SquadActivity.class.getSimpleName());

    @Inject
    AdSize[] adDimensions;
    @Inject
    String adUnitId;
    private long teamId;
    @Inject
    SportServiceClient sportServiceClient;
    /**
     * Latest web request, kept so onDestroy can cancel it.
     */
    private Call call;
    @Inject
    AdManagerAdRequest adRequest;
    @Inject
    Tracker tracker;

    /**
     * The URI's last segment must be the team id; for example, a URI ending in /42 yields team 42.
     */
    public static Intent createLaunchIntent(final Context context, final Uri teamUri)
    {
        final Intent intent = new Intent(context, SquadActivity.class);
        intent.setData(teamUri);
        return intent;
    }

    private int getLoaderId()
    {
        return 7;
    }

    @Override
    public Iterable<AdDelegate> createAdDelegates(final BehaviorSubject visibilityDelegate)
    {
        // A single slot: the top_ad view with the injected unit id and sizes, shown through one
        // delegate tied to the visibility subject.
        final ImmutableList<AdSpecification> adSpecifications = ImmutableList.of(new AdSpecification(R.id.top_ad, adUnitId,
                                                                                                     adDimensions));
        return Collections.singleton(new AdDelegate(adRequest, adSpecifications, visibilityDelegate));
    }

    @Override
    public void onCreate(final Bundle state)
    {
        super.onCreate(state);
        setContentView(R.layout.layout_squad);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        if (ab != null)
        {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        getListView().setDividerHeight(0);
        getListView().setOnItemClickListener(this);

        // Stays 0 without a data URI; then neither refresh nor loader starts.
        teamId = 0;

        final Uri teamUri = getIntent().getData();
        if (teamUri != null)
        {
            // parseId throws NumberFormatException when the last segment is not a number.
            teamId = ContentUris.parseId(teamUri);
            if (teamId > 0)
            {
                // Posted to run later on the UI thread, then sets the spinner and sends the
                // request through onRefresh.
                getRefreshLayout().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        getRefreshLayout().setRefreshing(true);
                        onRefresh();
                    }
                });
                getSupportLoaderManager().initLoader(getLoaderId(), null, this);
            }
        }
    }

    @Override
    public Loader onCreateLoader(final int id, final Bundle args)
    {
        // Switches to the loading state every time a loader is created.
        stateSwitcher.showLoading();

        return new CursorLoader(SquadActivity.this, de.elnonix.pocketliga.content.ContentUris.contentUri(ContractObject.class), null, "team_id = ?",
                                new String[]{Long.toString(teamId)}, "sort asc")
        {
            @Override
            public Cursor loadInBackground()
            {
                final ConvenientMatrixCursor convenientMatrixCursor = new ConvenientMatrixCursor(
                        new JoinedCursorPair(super.loadInBackground(), de.elnonix.pocketliga.content.ContentUris.contentUri(PlayerObject.class), "player_id"));
                // Registers the contract URI on the cursor, so changes notified there can reach
                // it.
                convenientMatrixCursor.setNotificationUri(getContentResolver(), de.elnonix.pocketliga.content.ContentUris.contentUri(ContractObject.class));
                // Called on the background thread, before delivery.
                convenientMatrixCursor.getCount();
                return convenientMatrixCursor;
            }
        };
    }

    @Override
    public void onDestroy()
    {
        getSupportLoaderManager().destroyLoader(getLoaderId());

        // Cancels the latest request and drops the reference.
        if (call != null)
        {
            call.cancel();
            call = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onInject(final SquadComponent component)
    {
        component.inject(SquadActivity.this);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
    {
        // The spec is read from the row's view tag; a row with no tag does nothing.
        final PlayerInfoSpecs playerSpec = (PlayerInfoSpecs) view.getTag(R.string.VIEW_TAG_PLAYER_SPEC);
        if (playerSpec != null)
        {
            startActivity(PlayerInfoActivity.getLaunchIntent(this, playerSpec));
        }
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor)
    {
        LOG.info("onLoadFinished cursor size: {}", cursor.getCount());
        // Only the squad loader's results are used; any other id is ignored.
        if (loader.getId() == getLoaderId())
        {
            // No ad rows are mixed into this list.
            final NoCursorAdEnricher enricher = AdUtils.getNoAdCursorEnricher();
            if (getListAdapter() == null)
            {
                setListAdapter(new SquadAdapter(this, enricher, cursor, adRequest));
            } else
            {
                ((SquadAdapter) getListAdapter(SquadAdapter.class)).swapCursor(cursor);
            }
            // While the spinner runs, the state switcher is left unchanged here.
            if (!getRefreshLayout().isRefreshing())
            {
                stateSwitcher.showData();
            }
        }
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader)
    {
        // Afterwards the adapter's cursor is set to null, so it no longer holds the loader's
        // cursor.
        LOG.info("onLoaderReset");
        ((SquadAdapter) getListAdapter(SquadAdapter.class)).swapCursor(null);
    }

    @Override
    public void onRefresh()
    {
        // The stored call is replaced on each refresh; the callback gets the team id and content
        // resolver to handle the result.
        call = sportServiceClient.getSquadObjectList(teamId);
        call.enqueue(new SquadCallback(this, stateSwitcher, getRefreshLayout(), this.teamId, getContentResolver()));

        // Ads are requested again on every refresh.
        createAds();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        tracker.trackPageView(this, R.string.track_page_squad);
    }

    @Override
    public SquadComponent setupComponent(final ApplicationComponent applicationComponent)
    {
        return DaggerSquadComponent.builder().applicationComponent(applicationComponent).build();
    }
}
