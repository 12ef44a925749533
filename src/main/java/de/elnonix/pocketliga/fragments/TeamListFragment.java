/*
 * Shows the teams of the league that was selected when the fragment was constructed, as a list
 * read from the local database through a cursor loader that watches the team content URI. Each
 * refresh calls the sport web service, and a successful reply is written to the database by a
 * background task for that league. A static callback holds the loading-state handler only weakly,
 * so the fragment's views are not kept alive. Tapping a team opens its detail screen, and a long
 * press starts push registration for that team. While the fragment is started, it tracks local
 * pushForTeam broadcasts.
 */
package de.elnonix.pocketliga.fragments;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.loader.content.DatabaseCursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.common.collect.ImmutableList;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.adapters.TeamListAdapter;
import de.elnonix.pocketliga.ads.AdDelegate;
import de.elnonix.pocketliga.ads.AdSpecification;
import de.elnonix.pocketliga.ads.AdUtils;
import de.elnonix.pocketliga.classes.TeamData;
import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.dagger.activity.TeamListComponent;
import de.elnonix.pocketliga.dagger.fragment.TeamListFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.TeamListFragmentModule;
import de.elnonix.pocketliga.entities.TeamObject;
import de.elnonix.pocketliga.service.PushForTeamService;
import de.elnonix.pocketliga.tracking.Tracker;
import de.elnonix.pocketliga.ui.AbstractCursorLifecycleCallback;
import de.elnonix.pocketliga.ui.TeamActivity;
import de.elnonix.pocketliga.utils.DatabaseInsertTeamObjectsTask;
import de.elnonix.pocketliga.utils.Utils;
import de.elnonix.pocketliga.webservices.SportServiceClient;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Response;

import rx.subjects.BehaviorSubject;

public class TeamListFragment extends AbstractCursorLifecycleFragment<List<TeamObject>, TeamListFragmentComponent, TeamListComponent>
				implements AdapterView.OnItemLongClickListener {

	private static final Logger LOG = LoggerFactory.getLogger(TeamListFragment.class.getSimpleName());

	@Inject
	AdSize[] adDimensions;
	@Inject
	AdManagerAdRequest adRequest;
	@Inject
	String adUnitId;
	@Inject
	PocketLigaDatabase database;
	@Inject
	SportServiceClient sportServiceClient;
	@Inject
	Tracker tracker;


	/**
	 * Read once when the instance is constructed. It stays fixed for this fragment, because
	 * onSharedPreferenceChanged does nothing here.
	 */
	private final long selectedLeagueId = PocketLigaPreferences.getInstance().getSelectedLeagueId();
	private Unbinder unbinder;
	/**
	 * Holds only the latest team-list request, which onDestroyView cancels.
	 */
	private Call call;

	/**
	 * Created by the first onRefresh after a view exists and set to null in onDestroyView, so a
	 * recreated view gets a handler bound to its own refresh layouts.
	 */
	private AbstractCursorLifecycleCallback lifecycleCallback;

	/**
	 * Registered in onStart and unregistered in onStop. It hands each pushForTeam broadcast to the
	 * tracker and ignores every other action.
	 */
	private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();

			switch (action) {

				case "pushForTeam":

					Utils.track(tracker, intent);
					break;
				default:
					break;
			}
		}
	};


	@Nonnull
	@Override
	public Iterable createAdDelegates(@Nonnull final BehaviorSubject statusSubject) {

		// A single ad slot at the top of the screen.
		final ImmutableList<AdSpecification> adSpecs = ImmutableList.of(
						new AdSpecification(R.id.top_ad, adUnitId, adDimensions));
		return Collections.singleton(new AdDelegate(adRequest, adSpecs, statusSubject));
	}

	@Nonnull
	@Override
	protected CursorAdapter createAdapter(final Cursor cursor) {
		// Team rows use the enricher that adds no ad rows, unlike the top-scorer list.
		return new TeamListAdapter(getContext(), AdUtils.getNoAdCursorEnricher(), cursor, adRequest);
	}

	@Nonnull
	@Override
	protected Loader createCursorLoader() {
		return new DatabaseCursorLoader(getContext()) {

			@Nonnull
			@Override
			public Uri getNotificationUri() {
				return ContentUris.contentUri(TeamObject.class);
			}

			@Nonnull
			@Override
			public Cursor loadInBackground(@Nonnull final PocketLigaDatabase db) {
				// The join through league_team keeps only teams linked to the selected league, and
				// the id is bound as a parameter. For league 5, the arguments are {"5"}.
				final String query = "select t.* from team t join league_team lt on t._id = lt.team_id where lt.league_id = ?";
				return db.getReadableDatabase().rawQuery(query,
								new String[]{Long.toString(selectedLeagueId)});
			}
		};
	}

	@Override
	protected int getLoaderId() {

		// Identifies this fragment's loader within its loader manager. The top-scorer list uses
		// 10.
		return 2;
	}

	@Nonnull
	@Override
	protected Logger getLogger() {

		return LOG;
	}

	@Nullable
	@Override
	public View onCreateView(@Nonnull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {

		View rootView;
		rootView = inflater.inflate(R.layout.default_list_fragment, container, false);
		unbinder = ButterKnife.bind(this, rootView);

		return rootView;
	}

	@Override
	public void onDestroyView() {

		if (call != null) {
			call.cancel();
		}

		unbinder.unbind();
		lifecycleCallback = null;

		super.onDestroyView();
	}

	@Override
	protected void onInject(@Nonnull final TeamListFragmentComponent component) {

		component.inject(this);
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

		// ListView positions count header rows, but the adapter does not. With one header, a tap
		// on position 3 reads adapter item 2.
		final int positionCorrectedBecauseOfHeaderViews = position - getListView().getHeaderViewsCount();

		final CursorAdapter adapter = CursorAdapter.class.cast(parent.getAdapter());
		final Cursor cursor = Cursor.class.cast(adapter.getItem(positionCorrectedBecauseOfHeaderViews));

		// When no team data can be built from the row, the tap does nothing.
		final TeamData teamData = TeamData.fromTeamListCursor(cursor);

		if (teamData != null) {
			startActivity(TeamActivity.getLaunchIntent(getActivity(), teamData));
		}
	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {

		// The alarm icon is hidden on the tapped row straight away, before the push service runs.
		if (view != null) {
			ImageView tor = view.findViewById(R.id.teamListTorAlarmImageView);
			if (tor != null) {
				tor.setVisibility(View.INVISIBLE);
			}
		}

		// The id comes from the adapter's _id column, which the query takes from the team table
		// through t.*, so it is the team's id.
		PushForTeamService.startActionPushForTeam(getActivity(), id);

		// Returning true consumes the long press.
		return true;
	}

	@Override
	public void onRefresh() {

		// Created on the first refresh, once the view and its refresh layouts exist, and reused
		// until the view is destroyed.
		if (lifecycleCallback == null) {
			lifecycleCallback = new AbstractCursorLifecycleCallback(stateSwitcher, getRefreshLayout(), getEmptyStateRefreshLayout());
		}
		lifecycleCallback.onRefresh();

		// Overwrites any earlier call reference, so only the most recent request can be cancelled
		// in onDestroyView.
		call = sportServiceClient.getTeamObjectList(selectedLeagueId);
		// The callback receives the database, the resolver and the league id directly, so it never
		// needs the fragment itself.
		call.enqueue(new TeamListCallback(lifecycleCallback, database, getContext().getContentResolver(), selectedLeagueId));
		// Ads are requested again on every refresh.
		createAds();
	}

	@Override
	public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {

	}

	@Override
	public void onStart() {

		super.onStart();

		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("pushForTeam");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	public void onStop() {

		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
		super.onStop();
	}

	@Override
	public void onViewCreated(@Nonnull final View view, @Nullable final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Long presses go to onItemLongClick. The onRefresh call starts the first load as soon as
		// the view exists.
		getListView().setOnItemLongClickListener(this);
		onRefresh();
	}

	@Nonnull
	@Override
	public TeamListFragmentComponent setupComponent(@Nonnull final TeamListComponent parentComponent) {

		return parentComponent.plus(new TeamListFragmentModule());
	}

	/**
	 * Being static, the class keeps no hidden reference to the fragment.
	 */
	private static class TeamListCallback implements retrofit2.Callback {

		private final WeakReference lifecycleCallback;
		private final PocketLigaDatabase database;
		private final ContentResolver contentResolver;
		private final long selectedLeagueId;

		public TeamListCallback(final AbstractCursorLifecycleCallback lifecycleCallback, final PocketLigaDatabase database,
						final ContentResolver contentResolver, final long selectedLeagueId) {

			this.lifecycleCallback = new WeakReference(lifecycleCallback);
			this.database = database;
			this.contentResolver = contentResolver;
			this.selectedLeagueId = selectedLeagueId;
		}

		@Override
		public void onFailure(final Call call, final Throwable t) {

			// Logs every failure, including those that arrive after the view is gone.
			LOG.error("Failure in requesting the team list.", t);
			AbstractCursorLifecycleCallback callback = (AbstractCursorLifecycleCallback) lifecycleCallback.get();
			if (callback != null) {
				// The loading-state handler gets no call or response for a failure.
				callback.onFailure(null, null);
			}
		}

		@Override
		public void onResponse(final Call call, final Response response) {

			// If the handler has been collected since the view was destroyed, the response is
			// dropped and nothing is stored.
			AbstractCursorLifecycleCallback callback = (AbstractCursorLifecycleCallback) lifecycleCallback.get();
			if (callback != null) {

				// The loading state is updated for every response, successful or not. Only a
				// successful body is cast to TeamObject[] and inserted for selectedLeagueId.
				callback.onResponse(call, response);
				if (response.isSuccessful()) {
					new DatabaseInsertTeamObjectsTask(database, contentResolver, selectedLeagueId).execute((TeamObject[]) response.body());
				}
			}
		}
	}
}
