/*
 * Shows the all-time table for one league: a cursor loader reads stored chart rows joined with
 * team rows, and a refresh fetches fresh rows from the sport service. The response goes through
 * EternalChartCallback, which reports to the shared lifecycle callback and writes successful
 * results to the database, whose ChartObject content URI the loader's cursor watches for changes.
 * onViewCreated starts the first refresh, onDestroyView cancels the pending call and drops the
 * lifecycle callback, and tapping a row opens that team's screen.
 */
package de.elnonix.pocketliga.fragments;

import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.ViewStubCompat;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.common.collect.ImmutableList;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.adapters.EternalChartAdapter;
import de.elnonix.pocketliga.ads.AdDelegate;
import de.elnonix.pocketliga.ads.AdSpecification;
import de.elnonix.pocketliga.classes.EternalChartObject;
import de.elnonix.pocketliga.classes.TeamData;
import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.content.ConvenientMatrixCursor;
import de.elnonix.pocketliga.content.JoinedCursorPair;
import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.dagger.activity.EternalChartComponent;
import de.elnonix.pocketliga.dagger.fragment.EternalChartFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.EternalChartFragmentModule;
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

public class EternalChartFragment extends AbstractCursorLifecycleFragment<EternalChartObject[],
		EternalChartFragmentComponent, EternalChartComponent>
{
	private static final Logger LOG = LoggerFactory.getLogger(EternalChartFragment.class.getSimpleName());

	@Inject
	PocketLigaDatabase database;
	@Inject
	SportServiceClient sportServiceClient;
	@Inject
	String adUnitId;
	@Inject
	AdManagerAdRequest adRequest;
	@Inject
	AdSize[] adDimensions;
	private AbstractCursorLifecycleCallback lifecycleCallback;
	private Call call;
	private Unbinder unbinder;
	/**
	 * It is set once in the constructor from the preferences and never reassigned, so one fragment
	 * instance always queries and fetches the same league.
	 */
	private long selectedLeagueId;

	public EternalChartFragment()
	{
		selectedLeagueId = PocketLigaPreferences.getInstance().getSelectedLeagueId();
	}

	/**
	 * The class is static and holds the lifecycle callback only weakly, so a request in flight
	 * does not keep the callback, or the views it was built with, alive. Once the callback has
	 * been collected, both the UI update and the database insert are skipped.
	 */
	private static class EternalChartCallback implements retrofit2.Callback<ChartObject[]>
	{
		private final WeakReference<AbstractCursorLifecycleCallback> lifecycleCallback;
		private final ContentResolver contentResolver;
		private final PocketLigaDatabase database;
		private final long leagueId;

		public EternalChartCallback(AbstractCursorLifecycleCallback lifecycleCallback, PocketLigaDatabase database,
				ContentResolver contentResolver, long leagueId)
		{
			this.lifecycleCallback = new WeakReference<>(lifecycleCallback);

			this.contentResolver = contentResolver;
			this.database = database;
			this.leagueId = leagueId;
		}

		@Override
		public void onFailure(Call<ChartObject[]> call, Throwable t)
		{
			AbstractCursorLifecycleCallback callback = lifecycleCallback.get();
			if(callback != null)
			{
				callback.onFailure(call, t);
			}
		}

		@Override
		public void onResponse(Call<ChartObject[]> call, Response<ChartObject[]> response)
		{
			AbstractCursorLifecycleCallback callback = lifecycleCallback.get();
			if(callback != null)
			{
				callback.onResponse(call, response);
				if(response.isSuccessful())
				{
					// Only successful responses are stored, tagged as ETERNAL charts for the
					// league id captured when the request was started.
					new DatabaseInsertChartObjectTask(database, contentResolver, ChartObject.ChartType.ETERNAL,
							leagueId).execute(response.body());
				}
			}
		}
	}

	/**
	 * Cancels any pending call and keeps the new one, so at most one chart request stays current.
	 * Passing null only cancels. It is synchronized so callers always see a consistent current
	 * call.
	 */
	private synchronized void abortRunningCallAndReplaceWith(Call call)
	{
		if(this.call != null)
		{
			this.call.cancel();
		}

		this.call = call;
	}

	@Override
	public Iterable createAdDelegates(BehaviorSubject waitForResume)
	{
		// This is a single ad slot, the top_ad view, filled with the injected unit id and sizes;
		// waitForResume is passed to the delegate unchanged.
		ImmutableList<AdSpecification> immutableList = ImmutableList.of(
				new AdSpecification(R.id.top_ad, adUnitId, adDimensions));
		return Collections.singleton(new AdDelegate(adRequest, immutableList, waitForResume));
	}

	@Override
	protected CursorAdapter createAdapter(Cursor cursor)
	{

		return new EternalChartAdapter(getContext(), cursor, getActivity().getLayoutInflater());
	}

	@Override
	protected Loader createCursorLoader()
	{
		// Selects this league's rows of the ETERNAL chart type, ordered by group header and then
		// by sort order. For league 5, the arguments become "5" and the ETERNAL index written as a
		// string.
		return new CursorLoader(getActivity(), ContentUris.contentUri(ChartObject.class), null,
				"league_id = ? and type= ?",
				new String[]{Long.toString(selectedLeagueId), Integer.toString(ChartObject.ChartType.ETERNAL.index)},
				"group_header asc, sort asc")
		{
			@Override
			public Cursor loadInBackground()
			{
				// Runs on the loader's worker thread and joins the chart rows with team rows
				// through their team_id column.
				Cursor matrixCursor = new ConvenientMatrixCursor(
						new JoinedCursorPair(super.loadInBackground(), ContentUris.contentUri(TeamObject.class),
								"team_id"));
				// The row count is read before returning, so whatever work computing it takes
				// happens on this background thread.
				matrixCursor.getCount();
				// Because the notification URI is the ChartObject one, a change to stored chart
				// rows makes the loader reload.
				matrixCursor.setNotificationUri(getActivity().getContentResolver(),
						ContentUris.contentUri(ChartObject.class));
				return matrixCursor;
			}
		};
	}

	@Override
	protected int getLoaderId()
	{
		// Id for this fragment's cursor loader; loaders that share a LoaderManager need distinct
		// ids.
		return 12;
	}

	@Override
	protected Logger getLogger()
	{
		return LOG;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View root = inflater.inflate(R.layout.default_list_fragment, container, false);

		// The header stub is inflated before ButterKnife.bind, so views inside the header already
		// exist when binding runs.
		ViewStubCompat eternalChartHeader = (ViewStubCompat) root.findViewById(R.id.stub_eternal_chart_header);
		eternalChartHeader.inflate();

		unbinder = ButterKnife.bind(this, root);
		return root;
	}

	@Override
	public void onDestroyView()
	{
		// Cancelling the pending request and clearing lifecycleCallback makes the next view's
		// onRefresh build a callback for its own views.
		abortRunningCallAndReplaceWith(null);
		lifecycleCallback = null;

		unbinder.unbind();
		super.onDestroyView();
	}

	@Override
	protected void onInject(EternalChartFragmentComponent component)
	{
		component.inject(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		ListView listView = getListView();
		int headerCount = listView.getHeaderViewsCount();

		// List positions include header views, so they are shifted into adapter positions: with
		// one header, a tap at position 3 reads adapter row 2.
		int eternalChartPosition = position - headerCount;
		CursorAdapter adapter = (CursorAdapter) parent.getAdapter();
		Cursor cursor = (Cursor) adapter.getItem(eternalChartPosition);
		TeamData data = TeamData.fromChartCursor(cursor);
		// When the row yields no team data, nothing opens.
		if(data != null)
		{
			startActivity(TeamActivity.getLaunchIntent(getActivity(), data));
		}
	}

	@Override
	public void onRefresh()
	{
		// Created once per view and reused by every later refresh of that view.
		if(lifecycleCallback == null)
		{
			lifecycleCallback = new AbstractCursorLifecycleCallback(stateSwitcher, getRefreshLayout(),
					getEmptyStateRefreshLayout());
		}
		lifecycleCallback.onRefresh();

		Call call = sportServiceClient.getEternalChart(selectedLeagueId);

		call.enqueue(new EternalChartCallback(lifecycleCallback, database, getContext().getContentResolver(),
				selectedLeagueId));

		// Cancels the request from an earlier refresh, if it is still pending, and keeps this one
		// as the current call.
		abortRunningCallAndReplaceWith(call);

		createAds();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// Every new view starts with a refresh, which requests fresh data for the list.
		onRefresh();
	}

	@Override
	public EternalChartFragmentComponent setupComponent(EternalChartComponent parentComponent)
	{
		// Builds this fragment's subcomponent from the activity's component with a fresh module.
		return parentComponent.plus(new EternalChartFragmentModule());
	}
}
