/*
 * Shows up to twenty top scorers of the selected league, ordered by points, in a list whose
 * adapter can add in-feed ads. A refresh queues a Volley scorer request with this fragment as both
 * its response and error listener, and both results go to a shared loading-state handler. The rows
 * come from a cursor loader over the local top-scorer data, joined to the player and team rows.
 * When the selected-league preference changes, the stored id and the loader's argument are updated
 * and the list is refreshed. Tapping a row opens player info from the spec tagged on its view.
 */
package de.elnonix.pocketliga.fragments;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.appcompat.widget.ViewStubCompat;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.common.collect.ImmutableList;
import com.google.common.primitives.Ints;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.adapters.TopScorerAdapter;
import de.elnonix.pocketliga.ads.AdDelegate;
import de.elnonix.pocketliga.ads.AdSpecification;
import de.elnonix.pocketliga.ads.AdUtils;
import de.elnonix.pocketliga.app.PocketLigaApplication;
import de.elnonix.pocketliga.classes.PlayerInfoSpecs;
import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.content.JoinedCursorTriplet;
import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.dagger.activity.MainActivityComponent;
import de.elnonix.pocketliga.dagger.fragment.TopscorerFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.TopscorerFragmentModule;
import de.elnonix.pocketliga.entities.PlayerObject;
import de.elnonix.pocketliga.entities.TeamObject;
import de.elnonix.pocketliga.entities.TopScorerObject;
import de.elnonix.pocketliga.requests.ScorerRequest;
import de.elnonix.pocketliga.ui.AbstractCursorLifecycleCallback;
import de.elnonix.pocketliga.ui.PlayerInfoActivity;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.subjects.BehaviorSubject;

public class TopscorerFragment extends AbstractCursorLifecycleFragment<List<TopScorerObject>,
				TopscorerFragmentComponent, MainActivityComponent> {

	private static final Logger LOG = LoggerFactory.getLogger(TopscorerFragment.class.getSimpleName());

	@Inject
	AdSize[] adDimensions;
	@Inject
	AdManagerAdRequest adRequest;
	@Inject
	String adUnitId;
	@Inject
	AdSize[] inFeedAdDimensions;
	@Inject
	String inFeedAdUnitId;
	private Unbinder unbinder;
	/**
	 * Set in onCreate and replaced when the league preference changes. Both the loader selection
	 * and the scorer request use it.
	 */
	private long currentLeagueId;

	private AbstractCursorLifecycleCallback lifecycleCallback;

	@Nonnull
	@Override
	public Iterable createAdDelegates(@Nonnull final BehaviorSubject statusSubject) {

		final ImmutableList<AdSpecification> adSpecs = ImmutableList.of(new AdSpecification(R.id.top_ad, adUnitId, adDimensions));
		return Collections.singleton(new AdDelegate(adRequest, adSpecs, statusSubject));
	}

	@Nonnull
	@Override
	protected CursorAdapter createAdapter(final Cursor cursor) {
		return new TopScorerAdapter(getActivity(), AdUtils.getAdCursorEnricher(), cursor, adRequest, adStatusSubject, inFeedAdDimensions,
						inFeedAdUnitId);
	}

	@Nonnull
	@Override
	protected Loader createCursorLoader() {

		// Keeps rows with points_total above zero, sorted by points descending with ties broken by
		// sort ascending. The limit of 20 is appended to the sort order, because CursorLoader has
		// no separate limit argument.
		return new CursorLoader(getActivity().getApplicationContext(), ContentUris.contentUri(TopScorerObject.class), null,
						"league_id = ? and points_total > 0",
						new String[]{Long.toString(currentLeagueId)},
						"points_total desc, sort asc limit 20") {

			@Nullable
			@Override
			public Cursor loadInBackground() {

				final Cursor cursor = super.loadInBackground();
				// Wraps the result so each row can be joined to its player by player_id and to its
				// team by team_id, through their content URIs.
				return new JoinedCursorTriplet(cursor, ContentUris.contentUri(PlayerObject.class), "player_id",
								ContentUris.contentUri(TeamObject.class), "team_id");
			}
		};

	}

	@Override
	protected int getLoaderId() {

		return 10;
	}

	@Nonnull
	@Override
	protected Logger getLogger() {

		return LOG;
	}

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		currentLeagueId = PocketLigaPreferences.getInstance().getSelectedLeagueId();
	}

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, @Nullable final Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.default_list_fragment, container, false);
		final ViewStubCompat headerStub = rootView.findViewById(R.id.stub_topscorer_header);
		// The header stub is inflated before ButterKnife.bind, so any bound views inside the
		// header exist when binding runs.
		headerStub.inflate();
		unbinder = ButterKnife.bind(this, rootView);

		return rootView;
	}

	@Override
	public void onDestroy() {

		final ListAdapter listAdapter = getListAdapter();
		// Only the top-scorer adapter subscribes to ad status, so only that adapter is
		// unsubscribed.
		if (listAdapter != null && listAdapter instanceof TopScorerAdapter) {

			((TopScorerAdapter) listAdapter).unsubscribeFromAdStatus();
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {

		unbinder.unbind();
		super.onDestroyView();
	}

	@Override
	public void onErrorResponse(final VolleyError error) {
		lifecycleCallback.onErrorResponse(error);
	}

	@Override
	protected void onInject(@Nonnull final TopscorerFragmentComponent component) {

		component.inject(this);
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

		// Row views without a player spec tag are ignored.
		Object playerSpecObj = view.getTag(R.string.VIEW_TAG_PLAYER_SPEC);
		if (playerSpecObj != null) {
			PlayerInfoSpecs playerInfoSpecs = (PlayerInfoSpecs) playerSpecObj;

			startActivity(PlayerInfoActivity.getLaunchIntent(getActivity(), playerInfoSpecs));
		}
	}

	@Override
	public void onRefresh() {

		refresh();
		createAds();
	}

	@Override
	public void onResponse(final List<TopScorerObject> items) {
		lifecycleCallback.onResponse(items);
	}

	@Override
	public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {

		// Does nothing while the fragment is inactive, for a null key, or for lastOpenedTab. Only
		// selectedLeagueId leads to any work.
		if (isActive() && key != null && !key.equals("lastOpenedTab")) {

			if (key.equals("selectedLeagueId")) {

				currentLeagueId = PocketLigaPreferences.getInstance().getSelectedLeagueId();

				// The league change is tracked only while the fragment is visible to the user.
				if (getUserVisibleHint()) {
					tracker.trackLeagueChange(Ints.checkedCast(currentLeagueId));
				}

				final CursorLoader loader = CursorLoader.class.cast(getLoaderManager().getLoader(getLoaderId()));
				// The loader's selection argument is replaced in place so its next query targets
				// the new league, and refresh then fetches that league's data.
				loader.setSelectionArgs(new String[]{Long.toString(currentLeagueId)});

				refresh();
			}
		}
	}

	@Override
	public void onViewCreated(@Nonnull final View view, @Nullable final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Reset so that refresh builds a handler bound to this view's refresh layouts and not to
		// the previous view's.
		lifecycleCallback = null;

		getListView().setOnItemClickListener(this);
		refresh();
	}

	@Nonnull
	@Override
	public TopscorerFragmentComponent setupComponent(@Nonnull final MainActivityComponent parentComponent) {

		return parentComponent.plus(new TopscorerFragmentModule());
	}

	private void refresh() {
		if (lifecycleCallback == null) {
			lifecycleCallback = new AbstractCursorLifecycleCallback(stateSwitcher, getRefreshLayout(), getEmptyStateRefreshLayout());
		}
		lifecycleCallback.onRefresh();

		ScorerRequest scorerRequest = new ScorerRequest(currentLeagueId, this, this);
		// Tagging the request with the fragment allows it to be cancelled by tag through the
		// Volley queue.
		scorerRequest.setTag(this);
		PocketLigaApplication.getRequestQueue().add(scorerRequest);
	}

}
