/*
 * Shows a list of matches, either one match day of a league or every game of one team, by fetching
 * fresh data over the network and then reloading a local cursor. refresh queues a GamePlanRequest
 * with this fragment as both listeners; onResponse then restarts the cursor loader, whose
 * background load joins each match row to its two team rows for MatchesAdapter. The selection
 * fields viewMode, selectedLeague, selectedIndex and selectedTeamId feed the request, the loader's
 * where clause and the header text alike, so they must be set before refreshing. A league
 * preference change first fetches league metadata and only then refreshes. Local broadcasts from
 * the push services, received between onStart and onStop, show toasts or dialogs and refresh the
 * list.
 */
package de.elnonix.pocketliga.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.Unbinder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.common.collect.ImmutableList;
import com.google.common.primitives.Ints;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.adapters.MatchesAdapter;
import de.elnonix.pocketliga.ads.AdDelegate;
import de.elnonix.pocketliga.ads.AdSpecification;
import de.elnonix.pocketliga.ads.enrichers.cursor.NoCursorAdEnricher;
import de.elnonix.pocketliga.app.PocketLigaApplication;
import de.elnonix.pocketliga.c2dm.C2DMManager;
import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.content.ConvenientMatrixCursor;
import de.elnonix.pocketliga.content.DatabaseUtils;
import de.elnonix.pocketliga.content.JoinedCursorTriplet;
import de.elnonix.pocketliga.content.MatchDayCursorLoaderParameter;
import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.dagger.activity.BaseActivityComponent;
import de.elnonix.pocketliga.dagger.activity.MainActivityComponent;
import de.elnonix.pocketliga.dagger.activity.MatchDayComponent;
import de.elnonix.pocketliga.dagger.fragment.MatchesFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.MatchesFragmentModule;
import de.elnonix.pocketliga.entities.LeagueObject;
import de.elnonix.pocketliga.entities.MatchDayObject;
import de.elnonix.pocketliga.entities.TeamObject;
import de.elnonix.pocketliga.requests.CompetitionAdditionInformationRequest;
import de.elnonix.pocketliga.requests.GamePlanRequest;
import de.elnonix.pocketliga.service.PushForAllMatchesService;
import de.elnonix.pocketliga.service.PushForMatchService;
import de.elnonix.pocketliga.service.PushForTeamService;
import de.elnonix.pocketliga.ui.AbstractCursorLifecycleCallback;
import de.elnonix.pocketliga.ui.LiveTickerActivity;
import de.elnonix.pocketliga.ui.MatchDayActivity;
import de.elnonix.pocketliga.utils.Utils;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.javatuples.Triplet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.subjects.BehaviorSubject;

/**
 * Passed as both success and error listener to its requests, and set as the list's long-click
 * listener in onViewCreated.
 */
public class MatchesFragment
		extends AbstractCursorLifecycleFragment<List<MatchDayObject>, MatchesFragmentComponent, BaseActivityComponent>
		implements AdapterView.OnItemLongClickListener, C2DMManager.FooCallback {

    private static final Logger LOG = LoggerFactory.getLogger(MatchesFragment.class.getSimpleName());

    /**
     * Set during onInject; the fields are package-private so the members injector can assign them
     * directly.
     */
    @Inject PocketLigaDatabase db;
	@Inject AdSize[]           adDimensions;
	@Inject String             adUnitId;
	@Inject AdManagerAdRequest adRequest;

	/**
	 * Inflated without a parent in onCreateView and attached to the list in onViewCreated.
	 */
	View      headerView;
	private Unbinder  unbinder;
	private TextView  listHeaderTextView;
    /**
     * Created lazily by refresh and reset to null in onViewCreated, so each new view gets a
     * callback built on that view's state switcher and refresh layouts.
     */
    private AbstractCursorLifecycleCallback lifecycleCallback;
	/**
	 * Only receives while registered, from onStart to onStop; broadcasts sent while the fragment
	 * is stopped are lost.
	 */
	private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Actions not listed below fall through and are ignored.
			switch (intent.getAction()) {
				case "pushForAllMatches": {
					Utils.showToast(getContext(), intent);
					Utils.track(tracker, intent);
					refresh();
					break;
				}
				case "pushForEndedMatch": {
					Toast.makeText(getContext(), getString(R.string.alarm_can_not_add_old_game), Toast.LENGTH_SHORT).show();
					break;
				}
				case "pushForMatchPushForTeam": {
					// The extra defaults to -1, so a missing or non-positive team id shows no
					// dialog.
					final long teamId = intent.getLongExtra("BROADCAST.PushForTeam.TeamId", -1);
					if (teamId > 0) {
						// One listener serves both buttons; only the positive button starts the
						// team subscription, and "no" just closes the dialog.
						final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									PushForTeamService.startActionPushForTeam(getContext(), teamId);
								}
							}
						};
						new AlertDialog.Builder(getContext())
								.setMessage(R.string.alarm_team_already_active)
								.setPositiveButton(R.string.yes, listener)
								.setNegativeButton(R.string.no, listener)
								.setTitle(R.string.alarm).show();
					}
					break;
				}
				case "pushForMatch":
				case "pushForTeam": {
					Utils.showToast(getContext(), intent);
					Utils.track(tracker, intent);
					refresh();
					break;
				}
			}
		}
	};

    /**
     * Defaults until onCreate or onViewCreated read the launching intent or the stored league.
     */
    private ViewMode viewMode = ViewMode.LEAGUE;
    private long     selectedTeamId = 12L;
    private LeagueObject selectedLeague = LeagueObject.getDefaultLeague();
    /**
     * Initialised from the default league here and overwritten in onViewCreated from whichever
     * league is loaded.
     */
    private int          selectedIndex  = selectedLeague.currentIndex;

	@Override
	protected Logger getLogger() {
		return LOG;
	}

	/**
	 * Shows a single-choice list with entry index preselected; picking entry which stores it as
	 * the zero-based selectedIndex and calls onRefresh, which reloads both list and ads. The event
	 * is tracked one-based: picking the third entry gives which 2 and tracks "3" with value 3. The
	 * change_* label depends on leagueType and is only logged.
	 */
	private void buildMatchDaySelector(final LeagueObject competition, int index) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getText(R.string.choose_match_day));
		builder.setSingleChoiceItems(competition.getDialogList(competition.currentIndex), index,
		                             new DialogInterface.OnClickListener() {
			                             @Override
			                             public void onClick(DialogInterface dialog, int which) {
				                             final String entry;
				                             switch (competition.leagueType) {
					                             case GROUP:
						                             entry = getContext().getString(R.string.change_group);
						                             break;
					                             case ROUND:
						                             entry = getContext().getString(R.string.change_round);
						                             break;
					                             default:
						                             entry = getContext().getString(R.string.change_match_day);
						                             break;
				                             }
				                             tracker.trackEvent(R.array.track_action_change_match_day,  String.valueOf(which+1), which+1);
				                             LOG.info("{}", entry);
				                             selectedIndex = which;
				                             onRefresh();
				                             dialog.dismiss();
			                             }
		                             });
		final AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Collects the _ID of every row of the adapter's cursor into an array indexed by row position;
	 * an empty cursor gives an empty array.
	 */
	private long[] getMatchIds() {
		final CursorAdapter cursorAdapter = (CursorAdapter) getListAdapter();
		final Cursor cursor = cursorAdapter.getCursor();
		final int position = cursor.getPosition();
		final int columnIndex = cursor.getColumnIndex(BaseColumns._ID);
		final long[] ids = new long[cursor.getCount()];
		// Moving to -1 makes the first moveToNext land on row 0; the saved position is restored
		// afterwards so the adapter's cursor is left as it was found.
		cursor.moveToPosition(-1);
		while (cursor.moveToNext()) {
			ids[cursor.getPosition()] = cursor.getLong(columnIndex);
		}
		cursor.moveToPosition(position);
		return ids;
	}

	/**
	 * Handles the league-metadata reply, a Triplet of league id, element names and current index.
	 * The reply is applied only when its id equals the focus of the league selected now, so a
	 * reply for a league that is no longer selected is sent to onErrorResponse instead.
	 */
	private Response.Listener makeSuccessListener() {
		return new Response.Listener<Triplet>() {
			@Override
			public void onResponse(Triplet response) {
				if (selectedLeague.focus == (Long) response.getValue0()) {
					selectedLeague.setElementsAndCurrentIndex((String[]) response.getValue1(), (Integer) response.getValue2());
					selectedIndex = ((Integer) response.getValue2()).intValue();
					try {
						db.aquireDao(LeagueObject.class).createOrUpdate(selectedLeague);
					} catch (SQLException e) {
						// ignored, the league is only cached
					}
					// The header and the refresh both read the selectedIndex just stored.
					setListHeaderTextView(selectedLeague);
					refresh();
				} else {
					onErrorResponse(new VolleyError(new NullPointerException()));
				}
			}
		};
	}

    /**
     * Every call queues a new request; overlapping calls can leave several requests in flight.
     */
    private void refresh() {
		if(lifecycleCallback == null){
			lifecycleCallback = new AbstractCursorLifecycleCallback(stateSwitcher, getRefreshLayout(),
																	getEmptyStateRefreshLayout());
		}
		lifecycleCallback.onRefresh();
		Request request;
		// TEAM mode asks for one team's plan; LEAGUE mode asks for the selected league at
		// selectedIndex.
		switch (viewMode) {
			case TEAM:
				request = new GamePlanRequest(selectedTeamId, this, this);
				break;
			case LEAGUE:
			default:
				// competition 571 is loaded through a dedicated request
				if (571L == selectedLeague.focus) {
					request = new GamePlanRequest(479L, 571L, this, this);
				} else {
					request = new GamePlanRequest(selectedLeague, selectedIndex, this, this);
				}
				break;
		}
		// The tag lets onDestroyView cancel every pending request of this fragment with
		// cancelAll(this).
		request.setTag(this);
		PocketLigaApplication.getRequestQueue().add(request);
	}

	/**
	 * Does nothing until onViewCreated has found the header text view. The parameter shadows the
	 * field, while selectedIndex is always read from the field.
	 */
	private void setListHeaderTextView(LeagueObject selectedLeague) {
		if (listHeaderTextView != null) {
			switch (viewMode) {
				case TEAM:
					// A SQLException from the team lookup shows the unknown label instead of a
					// name.
					try {
						TeamObject teamObject = DatabaseUtils.getInstance()
						                                     .getFromDB(TeamObject.class, selectedTeamId, getActivity());
						listHeaderTextView.setText(teamObject.name);
					} catch (SQLException e) {
						listHeaderTextView.setText(R.string.unknown);
					}
					break;
				case LEAGUE:
					// The literal is passed as the fallback text for getSelectedElement.
					String txt = selectedLeague.getSelectedElement(selectedIndex, "Unbekannt");

					listHeaderTextView.setText(txt);
					break;
			}
		}
	}

	@Override
	public Iterable createAdDelegates(final BehaviorSubject subject) {
		final ImmutableList<AdSpecification> topSpecs = ImmutableList.of(
				new AdSpecification(R.id.top_ad, adUnitId, adDimensions)
		);

		final AdDelegate matchTopAdDelegate = new AdDelegate(adRequest, topSpecs, subject);
		return Collections.singleton(matchTopAdDelegate);
	}

	@Override
	protected Loader createCursorLoader() {
		// The parameter captures the selection at creation time; onResponse restarts the loader so
		// a changed selection rebuilds the where clause.
		final MatchDayCursorLoaderParameter parameter =
				new MatchDayCursorLoaderParameter(viewMode, selectedLeague, selectedTeamId, selectedIndex);
		final Loader loader = new CursorLoader(getActivity(), ContentUris.contentUri(MatchDayObject.class), null,
		                                       parameter.whereClause, parameter.arguments, parameter.sort) {
			@Override
			public Cursor loadInBackground() {
				final Cursor resultCursor = super.loadInBackground();
				// Joins each match row with the team rows referenced by team1_id and team2_id.
				final JoinedCursorTriplet join = new JoinedCursorTriplet(
						resultCursor,
						ContentUris.contentUri(TeamObject.class), "team1_id",
						ContentUris.contentUri(TeamObject.class), "team2_id", "2");

				final Cursor cursor = new ConvenientMatrixCursor(join);
				cursor.getCount(); // heat the cursor
				// Registering the match-day URI makes the loader reload when content under that
				// URI is reported as changed.
				cursor.setNotificationUri(getActivity().getContentResolver(), ContentUris.contentUri(MatchDayObject.class));
				return cursor;
			}
		};
		return loader;
	}

	@Override
	protected int getLoaderId() {
		return 6;
	}

	@Override
	protected void onInject(final MatchesFragmentComponent component) {
		component.inject(this);
	}

	@Override
	protected CursorAdapter createAdapter(Cursor cursor) {
		// The adapter receives viewMode once, when it is created.
		return new MatchesAdapter(
				getActivity(), db, cursor, viewMode, adRequest, new NoCursorAdEnricher());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A launching intent with a data URI switches to TEAM mode; parseId reads the trailing
		// numeric path segment, so …/teams/7 selects team 7.
		final Intent intent = getActivity().getIntent();
		if (intent != null && intent.getData() != null) {
			selectedTeamId = android.content.ContentUris.parseId(intent.getData());
			viewMode = ViewMode.TEAM;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The match-day menu appears only in LEAGUE mode and not for competition 571; TEAM mode
		// adds no items.
		if (viewMode == ViewMode.LEAGUE) {
			if(selectedLeague.focus != 571L) {
				inflater.inflate(R.menu.match_day, menu);
			} else {
				super.onCreateOptionsMenu(menu, inflater);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View listLayout = inflater.inflate(R.layout.default_list_fragment, container, false);
		headerView = View.inflate(getContext(), R.layout.match_day_list_header, null);
		unbinder = butterknife.ButterKnife.bind(this, listLayout);

		return listLayout;
	}

	@Override
	public void onDestroyView() {
		// Cancelling tagged requests stops Volley from calling back into a fragment whose views
		// are gone.
		unbinder.unbind();
		PocketLigaApplication.getRequestQueue().cancelAll(this);
		super.onDestroyView();
	}

	@Override
	public void onErrorResponse(final VolleyError error) {
		lifecycleCallback.onErrorResponse(error);
        setListHeaderTextView(selectedLeague);
	}

	@Override
	public void onItemClick(AdapterView a, View v, int position, long id) {
		// A positive id opens the live ticker for that match, e.g. id 42 becomes the match-day URI
		// with /42 appended. Other ids, such as the header row, open the match-day selector in
		// LEAGUE mode.
		if (id > 0) {
			final Intent intent = new Intent(getActivity(), LiveTickerActivity.class);
			final Uri matchDayUri = ContentUris.contentUri(MatchDayObject.class);
			final Uri theMatchUri = android.content.ContentUris.withAppendedId(matchDayUri, id);
			intent.setData(theMatchUri);
			startActivity(intent);
		} else {
			LOG.info("building match day selector");
			if (viewMode == ViewMode.LEAGUE) {
				buildMatchDaySelector(selectedLeague, selectedIndex);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		if (view != null) {
			final ImageView viewById = view.findViewById(R.id.matchDayTorAlarmImageView);
			if (viewById != null) {
				viewById.setVisibility(View.INVISIBLE);
			}
		}
		if (id > 0) {
			PushForMatchService.startActionPushForMatch(getActivity(), id);
		} else {
			switch (viewMode) {
				case TEAM:
					PushForTeamService.startActionPushForTeam(getActivity(), selectedTeamId);
					break;
				case LEAGUE:
				default:
					PushForAllMatchesService.startActionPushForAllMatches(getActivity(), getMatchIds());
					break;
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The up arrow is enabled only in TEAM mode, where home closes the activity.
				getActivity().finish();
				return true;
			case R.id.menu_change_match_day:
				buildMatchDaySelector(selectedLeague, selectedIndex);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRefresh() {
		refresh();
		createAds();
	}

	@Override
	public void onResponse(List response) {
		lifecycleCallback.onResponse(response);
		getLoaderManager().restartLoader(getLoaderId(), null, this);
		setListHeaderTextView(selectedLeague);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		LOG.info("onSharedPreferenceChanged called with key {}", key);
		if (isActive()) {
			if (key.equals("selectedLeagueId")) {
				final long newLeagueId = PocketLigaPreferences.getInstance().getSelectedLeagueId();
				try {
					selectedLeague = DatabaseUtils.getInstance()
					                              .getFromDB(LeagueObject.class, newLeagueId, getActivity());
				} catch (SQLException e) {
					selectedLeague = LeagueObject.getDefaultLeague();
				}
                // The league change is tracked only while the fragment is visible; checkedCast
                // throws if the id does not fit in an int.
                if (getUserVisibleHint()) {
                    tracker.trackLeagueChange(Ints.checkedCast(newLeagueId));
                }
				LOG.info("requesting additional information about league {}", selectedLeague.focus);
				final Request request = new CompetitionAdditionInformationRequest(selectedLeague,
				                                                                        makeSuccessListener(), this);
				request.setTag(this);
				PocketLigaApplication.getRequestQueue().add(request);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// These actions match the cases handled by the receiver.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("pushForAllMatches");
		intentFilter.addAction("pushForMatch");
		intentFilter.addAction("pushForEndedMatch");
		intentFilter.addAction("pushForMatchPushForTeam");
		intentFilter.addAction("pushForTeam");
		final LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
		lbm.registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	public void onStop() {
		final LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
		lbm.unregisterReceiver(broadcastReceiver);
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Cleared so the next refresh builds a callback around this view's layouts.
		lifecycleCallback = null;
		listHeaderTextView = (TextView) headerView.findViewById(R.id.matchDayListHeaderTextView);
		getListView().addHeaderView(headerView);
		getListView().setOnItemLongClickListener(this);
		final Intent intent = getActivity().getIntent();
		if ((intent != null) && (intent.getData() != null)) {
			LOG.info("teamId was provided");
			// Repeats the team detection from onCreate so TEAM mode still holds after the view is
			// recreated.
			selectedTeamId = android.content.ContentUris.parseId(intent.getData());
			viewMode = ViewMode.TEAM;
		} else {
			try {
				selectedLeague = DatabaseUtils.getInstance()
				                              .getFromDB(LeagueObject.class, PocketLigaPreferences.getInstance()
				                                                                                  .getSelectedLeagueId(), getActivity());
			} catch (SQLException e) {
				selectedLeague = LeagueObject.getDefaultLeague();
			}
			selectedIndex = selectedLeague.currentIndex;
			setListHeaderTextView(selectedLeague);
			// Set before the direct call so its isActive guard passes.
			isActive = true;
			onSharedPreferenceChanged(null, "selectedLeagueId");
		}
		final ActionBar supportActionBar = ((AppCompatActivity) getActivity())
				.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(viewMode == ViewMode.TEAM);
        }
		// Ads are loaded only when hosted in MatchDayActivity; other hosts refresh only the data.
		if (getActivity() instanceof MatchDayActivity) {
			onRefresh();
		} else {
			refresh();
		}
	}

	@Override
	public MatchesFragmentComponent setupComponent(final BaseActivityComponent activityComponent) {
		if (activityComponent instanceof MatchDayComponent) {
			return ((MatchDayComponent) activityComponent).plus(
					new MatchesFragmentModule(R.string.ad_banner_rest));
		} else {
			return ((MainActivityComponent) activityComponent).plus(
					new MatchesFragmentModule(R.string.ad_banner_gameday_index));
		}
	}

	/**
	 * LEAGUE lists one match day of the selected league; TEAM lists the games of selectedTeamId.
	 */
	public enum ViewMode {
		LEAGUE, TEAM
	}
}
