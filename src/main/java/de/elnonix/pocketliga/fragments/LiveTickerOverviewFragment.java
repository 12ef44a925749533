/*
 * Shows one match's live-ticker events as a single list. Goals, cards and substitutions for the
 * stored match id are each queried through the content resolver, wrapped with section headers and
 * chained into one cursor, which a loader produces for the adapter. Match and team ids are read
 * from the fragment arguments in onCreate. The fragment listens for the host activity's success
 * and error events between onViewCreated and onDestroyView. A refresh goes through the activity
 * and then recreates the ads.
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

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.loader.content.CursorBuildingCursorLoader;
import androidx.loader.content.Loader;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.common.collect.ImmutableList;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.adapters.LiveTickerOverviewAdapter;
import de.elnonix.pocketliga.ads.AdDelegate;
import de.elnonix.pocketliga.ads.AdSpecification;
import de.elnonix.pocketliga.ads.AdUtils;
import de.elnonix.pocketliga.classes.PlayerInfoSpecs;
import de.elnonix.pocketliga.content.CombinedCursor;
import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.content.SectionHeaderCursor;
import de.elnonix.pocketliga.dagger.activity.LiveTickerComponent;
import de.elnonix.pocketliga.dagger.fragment.liveticker.LiveTickerOverviewFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.liveticker.LiveTickerOverviewFragmentModule;
import de.elnonix.pocketliga.entities.CardObject;
import de.elnonix.pocketliga.entities.GoalObject;
import de.elnonix.pocketliga.entities.MatchDayObject;
import de.elnonix.pocketliga.entities.SubstitutionObject;
import de.elnonix.pocketliga.ui.LiveTickerActivity;
import de.elnonix.pocketliga.ui.PlayerInfoActivity;

import java.util.Collections;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.subjects.BehaviorSubject;

public class LiveTickerOverviewFragment
	extends AbstractCursorLifecycleFragment<MatchDayObject, LiveTickerOverviewFragmentComponent, LiveTickerComponent> {

	private static final Logger LOG = LoggerFactory.getLogger(LiveTickerOverviewFragment.class.getSimpleName());
	@Inject
	AdManagerAdRequest adRequest;

	@Inject
	AdSize[] adDimension;

	@Inject
	String adUnitId;

	/**
	 * If there is no arguments bundle these ids stay 0; if the bundle lacks a key, onCreate sets
	 * it to -1.
	 */
	private long matchId;
	private long team1Id;
	private long team2Id;


	/**
	 * Each query filters on match_id through a bind argument. Goals sort by score ascending; cards
	 * and substitutions sort by time ascending.
	 */
	private Cursor createCursor(ContentResolver contentResolver) {
		Cursor goals =
			new SectionHeaderCursor(
				contentResolver.query(ContentUris.contentUri(GoalObject.class), null,
					"match_id = ?",
					new String[] { Long.toString(matchId) },
					"score asc"),
				GoalObject.makeRenderable(),
				GoalObject.class);

		Cursor cards =
			new SectionHeaderCursor(
				contentResolver.query(ContentUris.contentUri(CardObject.class), null,
					"match_id = ?",
					new String[] { Long.toString(matchId) },
					"time asc"),
				CardObject.makeRenderable(),
				CardObject.class);

		Cursor substitutions =
			new SectionHeaderCursor(
				contentResolver.query(ContentUris.contentUri(SubstitutionObject.class), null,
					"match_id = ?",
					new String[] { Long.toString(matchId) },
					"time asc"),
				SubstitutionObject.makeRenderable(),
				SubstitutionObject.class);

		// Sections appear in argument order: goals first, then cards, then substitutions.
		Cursor result = new CombinedCursor(goals, cards, substitutions);
		// Reload whenever the match day data changes.
		result.setNotificationUri(contentResolver, ContentUris.contentUri(MatchDayObject.class));
		return result;
	}

	/**
	 * Builds one ad delegate for the top_ad slot from the injected request, unit id and sizes, and
	 * passes the given subject straight through.
	 */
	@Override
	public Iterable createAdDelegates(BehaviorSubject beh) {
		ImmutableList<AdSpecification> adSpec = ImmutableList.of(
			new AdSpecification(R.id.top_ad, adUnitId, adDimension));
		return Collections.singleton(new AdDelegate(adRequest, adSpec, beh));
	}


	@Override
	protected CursorAdapter createAdapter(Cursor cursor) {
		// The adapter also gets the match and team ids and the shared ad request, alongside the
		// cursor from the loader.
		LiveTickerOverviewAdapter adapter = new LiveTickerOverviewAdapter(getActivity(),
			AdUtils.getNoAdCursorEnricher(),
			cursor,
			matchId, team1Id, team2Id, adRequest);
		return adapter;
	}

	@Override
	protected Loader createCursorLoader() {
		// The cursor is built only when the loader asks for it, using the content resolver that
		// the loader supplies.
		return new CursorBuildingCursorLoader(getActivity()) {
			@Override
			public Cursor loadInBackground(ContentResolver contentResolver) {
				return createCursor(contentResolver);
			}
		};
	}

	@Override
	protected int getLoaderId() {
		// This id must stay distinct from the ids of other loaders sharing the same loader
		// manager.
		return 5;
	}

	@Override
	protected Logger getLogger() {
		return LOG;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle arguments = getArguments();
		if (arguments != null) {
			// The -1 default applies when a key is missing from the bundle.
			matchId = arguments.getLong("match_id", -1);
			team1Id = arguments.getLong("team1_id", -1);
			team2Id = arguments.getLong("team2_id", -1);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.default_list_fragment, container, false);
	}

	@Override
	public void onDestroyView() {
		// This undoes the registration made in onViewCreated. The cast throws if the host is not a
		// LiveTickerActivity.
		LiveTickerActivity activity = ((LiveTickerActivity) getActivity());
		activity.unregisterSuccessListener(this);
		activity.unregisterErrorListener(this);
		super.onDestroyView();
	}

	@Override
	protected void onInject(LiveTickerOverviewFragmentComponent component) {
		component.inject(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// A row whose view carries no player-spec tag is ignored, so tapping it does nothing.
		PlayerInfoSpecs playerInfoSpecs = (PlayerInfoSpecs) view.getTag(R.string.VIEW_TAG_PLAYER_SPEC);
		if (playerInfoSpecs != null) {
			startActivity(PlayerInfoActivity.getLaunchIntent(getActivity(), playerInfoSpecs));
		}
	}

	@Override
	public void onRefresh() {
		// The data reload is left to the activity. The ads are then requested again.
		LiveTickerActivity activity = (LiveTickerActivity) getActivity();
		activity.onRefresh();
		createAds();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		/* Do nothing at the moment. */
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LiveTickerActivity activity = ((LiveTickerActivity) getActivity());
		// Registering here and unregistering in onDestroyView keeps the callbacks tied to the
		// view's lifetime.
		activity.registerSuccessListener(this);
		activity.registerErrorListener(this);
	}

	@Override
	public LiveTickerOverviewFragmentComponent setupComponent(LiveTickerComponent activityComponent) {
		// Creates the fragment-level component from the activity's component. onInject then uses
		// it to fill the @Inject fields.
		return activityComponent.plus(new LiveTickerOverviewFragmentModule());
	}
}
