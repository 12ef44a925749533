/*
 * Shows the standings table of the selected league as a total, home or away ranking. refresh
 * requests the table for currentLeagueId and selectedChartType from SportServiceClient.
 * ChartCallback hands the result to an AbstractCursorLifecycleCallback and, on success, writes the
 * rows to the database in a background task. Separately, a cursor loader reads the stored chart
 * rows for the same league and type, joins team rows by team_id and feeds ChartAdapter. Both
 * fields must therefore change together with the loader's selection arguments. Only one request is
 * tracked at a time, and starting another cancels the previous one.
 */
package de.elnonix.pocketliga.fragments;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.ViewStubCompat;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.common.collect.ImmutableList;
import com.google.common.primitives.Ints;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.adapters.ChartAdapter;
import de.elnonix.pocketliga.ads.AdDelegate;
import de.elnonix.pocketliga.ads.AdLifecycle;
import de.elnonix.pocketliga.ads.AdSpecification;
import de.elnonix.pocketliga.ads.AdUtils;
import de.elnonix.pocketliga.classes.TeamData;
import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.content.ConvenientMatrixCursor;
import de.elnonix.pocketliga.content.JoinedCursorPair;
import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.dagger.activity.MainActivityComponent;
import de.elnonix.pocketliga.dagger.fragment.ChartFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.ChartFragmentModule;
import de.elnonix.pocketliga.entities.ChartObject;
import de.elnonix.pocketliga.entities.TeamObject;
import de.elnonix.pocketliga.ui.AbstractCursorLifecycleCallback;
import de.elnonix.pocketliga.ui.TeamActivity;
import de.elnonix.pocketliga.utils.DatabaseInsertChartObjectTask;
import de.elnonix.pocketliga.webservices.SportServiceClient;

import java.lang.ref.WeakReference;
import java.util.Collections;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Response;

import rx.subjects.BehaviorSubject;

public class ChartFragment extends AbstractCursorLifecycleFragment<ChartObject[], ChartFragmentComponent, MainActivityComponent> {

    private final static Logger LOG = LoggerFactory.getLogger(ChartFragment.class.getSimpleName());

    @Inject
    SportServiceClient sportServiceClient;

    @Inject
    PocketLigaDatabase database;

    @Inject
    AdManagerAdRequest adRequest;

    @Inject
    AdSize[] adDimensions;

    @Inject
    String adUnitId;

    @BindView(R.id.chartTypeTextView)
    AppCompatTextView chartTypeTextView;

    private Unbinder unbinder;

    /**
     * Starts as TOTAL and changes only through selectChartType, called from the ranking dialog or
     * on a league change.
     */
    private ChartObject.ChartType selectedChartType = ChartObject.ChartType.TOTAL;

    /**
     * Read from preferences when the instance is created and updated when the selectedLeagueId
     * preference changes.
     */
    private long currentLeagueId = PocketLigaPreferences.getInstance().getSelectedLeagueId();

    /**
     * The request in flight, read and replaced only through abortRunningCallAndReplaceWith.
     */
    private Call call;

    /**
     * Created by refresh for the current view and dropped in onDestroyView, so each new view gets
     * a callback bound to its own state views.
     */
    private AbstractCursorLifecycleCallback lifecycleCallback;

    @Override
    public Iterable<AdLifecycle> createAdDelegates(BehaviorSubject lifecycle) {
        ImmutableList<AdSpecification> adSpecifications = ImmutableList.of(
                new AdSpecification(R.id.top_ad, adUnitId, adDimensions));
        // One banner in top_ad that reuses the injected prebuilt request.
        return Collections.singleton(new AdDelegate(adRequest, adSpecifications, lifecycle));
    }

    /**
     * factory method for the adapter
     *
     * @param cursor the cursor that must be delegated to the adapter instance
     * @return the ChartAdapter instance
     */
    @Override
    protected CursorAdapter createAdapter(final Cursor cursor) {
        return new ChartAdapter(getActivity(), AdUtils.getNoAdCursorEnricher(), cursor, adRequest);
    }

    /**
     * factory method for the cursor loader.
     * <p>
     * it uses the convenient matrix cursor
     * which is loaded in a background thread and as well constructed
     * in this thread.
     * <p>
     * the conditions are:
     * - a 'league_id = currentLeagueId' condition is applied for the statement
     * - a 'type = selectedChartType' condition is applied for the statement
     * <p>
     * the ordering specification is fix
     *
     * @see de.elnonix.pocketliga.adapters.ChartAdapter
     */
    @Override
    protected Loader<Cursor> createCursorLoader() {

        CursorLoader cursorLoader = new CursorLoader(getActivity(),
                ContentUris.contentUri(ChartObject.class),
                null,
                "league_id = ? and type= ?",
                new String[]{Long.toString(currentLeagueId), Integer.toString(selectedChartType.index)},
                "group_header asc, sort asc") {

            @SuppressWarnings("all")
            @Override
            public Cursor loadInBackground() {
                // Joins each chart row's team_id with the team content into one cursor, built here
                // on the loader's background thread.
                final ConvenientMatrixCursor cursor = new ConvenientMatrixCursor(new JoinedCursorPair(super.loadInBackground(),
                        ContentUris.contentUri(TeamObject.class), "team_id"));
                // Reading the count here, as CursorLoader itself does, makes any lazy filling of
                // the cursor happen on this thread instead of when the list first reads it.
                cursor.getCount();
                // Watches the chart content URI, so a change notified there lets the loader rerun
                // this query.
                cursor.setNotificationUri(getActivity().getContentResolver(), ContentUris.contentUri(ChartObject.class));
                return cursor;
            }
        };
        return cursorLoader;
    }

    /**
     * call {@link Call#cancel()} on current call if present and replace it
     * with the provided value.
     *
     * @param call the call to keep as the running one, may be null
     */
    private synchronized void abortRunningCallAndReplaceWith(Call call) {
        // Synchronized so two replacements cannot both cancel the same old call; passing null just
        // cancels the running call and forgets it.
        final Call current = this.call;
        if (current != null) {
            current.cancel();
        }
        this.call = call;
    }

    /**
     * id of the chart cursor loader
     *
     * @see #createCursorLoader()
     */
    @Override
    protected int getLoaderId() {
        // selectChartType and onSharedPreferenceChanged also use this id to fetch the running
        // loader, so all lookups agree on one value.
        return 1;
    }

    @Override
    protected Logger getLogger() {
        return LOG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true); //Show the option menu on the action bar
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        PocketLigaPreferences preferences = PocketLigaPreferences.getInstance();
        // The change-ranking menu appears only for leagues listed with home and away rankings, and
        // other leagues get the base menu. A league change calls invalidateOptionsMenu so this
        // check runs again.
        if (preferences.leaguesWithHomeAndAwayRanking.contains(currentLeagueId)) {
            inflater.inflate(R.menu.chart, menu);
        } else {
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    /**
     * inflates the list layout and the chart header stub, then binds the views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.default_list_fragment, container, false);

        // The header stub is inflated before binding, so views it adds are in the hierarchy when
        // chartTypeTextView is looked up.
        final ViewStubCompat stubCompat = (ViewStubCompat) view.findViewById(R.id.stub_chart_header);

        stubCompat.inflate();
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending request and drops the lifecycle callback; ChartCallback holds only a
        // weak reference, so a late response for the old view can be skipped.
        abortRunningCallAndReplaceWith(null);
        lifecycleCallback = null;
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    protected void onInject(ChartFragmentComponent component) {
        component.inject(this);
    }

    /**
     * @see AdapterView.OnItemClickListener#onItemClick(AdapterView, View, int, long)
     * @see #getListView()
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, int position, final long id) {
        // Adapter positions exclude list headers; with one header, a tap at list position 3 reads
        // adapter item 2.
        position -= getListView().getHeaderViewsCount(); //remove headers from tap events
        // CursorAdapter.getItem returns the adapter's cursor moved to that position.
        final Cursor cursor = Cursor.class.cast(CursorAdapter.class.cast(parent.getAdapter()).getItem(position));
        final TeamData teamData = TeamData.fromChartCursor(cursor);
        // A row that yields no team data opens nothing.
        if (teamData != null) {
            startActivity(TeamActivity.getLaunchIntent(getActivity(), teamData));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() != R.id.menu_change_chart) {
            return super.onOptionsItemSelected(item);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getText(R.string.change_ranking_dialog));
        // The current type's index preselects an entry, and the tapped index becomes the chart
        // type through getFromIndex.
        builder.setSingleChoiceItems(R.array.rankings, selectedChartType.index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final ChartObject.ChartType newSelectedChartType = ChartObject.ChartType.getFromIndex(which);
                // Tapping the entry that is already selected only dismisses the dialog.
                if (!selectedChartType.equals(newSelectedChartType)) {
                    LOG.info("selected chart type is {}", newSelectedChartType.toString());

                    selectChartType(newSelectedChartType);

                    // The array's first entry hides the label; any other entry shows its name from
                    // the same array.
                    if (which != 0) {
                        chartTypeTextView.setText(getResources().getStringArray(R.array.rankings)[which]);
                        chartTypeTextView.setVisibility(View.VISIBLE);
                    } else {
                        chartTypeTextView.setVisibility(View.GONE);
                    }

                    // Reloads the table for the new type and recreates the ads.
                    onRefresh();
                }
                dialog.dismiss();
            }
        });
        builder.create().show();

        return true;
    }

    @Override
    public void onRefresh() {
        // Reload the chart data
        refresh();

        // Reload the ads
        createAds();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Preference changes are ignored while the fragment is not active.
        if (!isActive()) {
            return;
        }
        // Only selectedLeagueId triggers work; lastOpenedTab and any other key are ignored.
        if (!key.equals("lastOpenedTab")) {
            if( key.equals("selectedLeagueId")) {
                PocketLigaPreferences pocketLigaPreferences = PocketLigaPreferences.getInstance();
                currentLeagueId = pocketLigaPreferences.getSelectedLeagueId();
                getActivity().invalidateOptionsMenu();
                // The league change is tracked only when this page is the one the user sees.
                if (getUserVisibleHint()) {
                    // checkedCast throws IllegalArgumentException if the id does not fit into an
                    // int.
                    tracker.trackLeagueChange(Ints.checkedCast(currentLeagueId));
                }
                chartTypeTextView.setVisibility(View.GONE);

                // A new league always starts with the total ranking, and the label was hidden
                // above to match.
                selectChartType(ChartObject.ChartType.TOTAL);
                CursorLoader cursorLoader = CursorLoader.class.cast(getLoaderManager().getLoader(getLoaderId()));
                // The loader's arguments now carry the new league id and the total type index
                // before refresh asks the server.
                cursorLoader.setSelectionArgs(new String[]{Long.toString(currentLeagueId), Integer.toString(selectedChartType.index)});
                refresh();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each newly created view fetches the table from the server again.
        refresh();
    }

    /**
     * static callback for ranking responses
     * it stores the values in the database
     * and passes responses and errors to the {@link AbstractCursorLifecycleCallback}
     * instance
     *
     * @see SportServiceClient#getChartList(long)
     */
    private static class ChartCallback
            implements retrofit2.Callback<ChartObject[]> {

        /**
         * Weak, so a pending request does not keep the callback, and through it the old views,
         * alive. Once the callback is gone, the response is dropped, including the database write.
         */
        private final WeakReference<AbstractCursorLifecycleCallback> lifecycleCallback;
        private final PocketLigaDatabase database;
        private final ContentResolver contentResolver;
        private final ChartObject.ChartType selectedChartType;
        private final long currentLeagueId;

        /**
         * The type and league are captured when the request starts, so a late response is stored
         * under the values it was requested for, even after the user has switched.
         */
        ChartCallback(AbstractCursorLifecycleCallback callback, PocketLigaDatabase database, ContentResolver contentResolver, ChartObject.ChartType chartType, long leagueId) {
            this.lifecycleCallback = new WeakReference<>(callback);
            this.database = database;
            this.contentResolver = contentResolver;
            this.selectedChartType = chartType;
            this.currentLeagueId = leagueId;
        }

        @Override
        public void onFailure(Call<ChartObject[]> call, Throwable t) {
            final AbstractCursorLifecycleCallback callback = lifecycleCallback.get();
            if (callback != null) {
                callback.onFailure(call, t);
            }
        }

        @Override
        public void onResponse(Call<ChartObject[]> call, Response<ChartObject[]> response) {
            final AbstractCursorLifecycleCallback callback = lifecycleCallback.get();
            if (callback != null) {
                callback.onResponse(call, response);

                // The lifecycle callback sees every response, but only successful bodies are
                // written to the database.
                if (response.isSuccessful()) {
                    new DatabaseInsertChartObjectTask(database, contentResolver, selectedChartType, currentLeagueId).execute(response.body());
                }
            }
        }
    }

    /**
     * sets the chart type and updates the selection of the running loader, if any.
     *
     * @see ChartObject.ChartType
     */
    private void selectChartType(final ChartObject.ChartType chartType) {
        // If the loader does not exist yet, createCursorLoader reads the new type from this field
        // when it builds the query.
        selectedChartType = chartType;
        CursorLoader cursorLoader = CursorLoader.class.cast(getLoaderManager().getLoader(getLoaderId()));
        if (cursorLoader != null) {
            cursorLoader.setSelectionArgs(new String[]{Long.toString(currentLeagueId), Integer.toString(selectedChartType.index)});
        }
    }

    /**
     * enqueue an asynchronous call to the server,
     * update the underlying data source when
     * the asynchronous callback is processed.
     *
     * @see SportServiceClient#getChartList(long)
     */
    private void refresh() {
        // Created on the first refresh for each view and reused afterwards. It needs the state switcher and
        // refresh layouts, which exist once the view has been created.
        if(lifecycleCallback == null) {
            lifecycleCallback = new AbstractCursorLifecycleCallback(stateSwitcher, getRefreshLayout(), getEmptyStateRefreshLayout());
        }
        lifecycleCallback.onRefresh();

        final Call<ChartObject[]> chartList;
        // AWAY and HOME have their own endpoints; TOTAL and any other type use the full chart.
        switch (selectedChartType) {
            case AWAY:
                chartList = sportServiceClient.getChartListAway(currentLeagueId);
                break;
            case HOME:
                chartList = sportServiceClient.getChartListHome(currentLeagueId);
                break;
            default:
                chartList = sportServiceClient.getChartList(currentLeagueId);
        }
        // The new request is enqueued first, then the old one is cancelled and replaced, so only
        // the latest refresh stays tracked.
        chartList.enqueue(new ChartCallback(lifecycleCallback, database, getContext().getContentResolver(), selectedChartType, currentLeagueId));
        abortRunningCallAndReplaceWith(chartList);
    }

    @Override
    public ChartFragmentComponent setupComponent(MainActivityComponent parentComponent) {
        return parentComponent.plus(new ChartFragmentModule());
    }
}
