/*
 * Shows the line-ups of both teams of one match and its referees as one list, with one banner ad
 * on top. The list is loaded in the background from three content queries merged into a single
 * cursor. Match and team ids come from the arguments in onCreate, and the image loader and team
 * names are set up in onViewCreated. The fragment stays registered with the hosting
 * LiveTickerActivity until onDestroyView. A header shows team 1's name while a view registered by
 * the adapter is visible and switches to team 2's name once it scrolls away. Tapping a row that
 * carries player specs opens the player info screen.
 */
package de.elnonix.pocketliga.fragments;

import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.loader.content.CursorBuildingCursorLoader;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.common.collect.ImmutableList;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.adapters.LiveTickerLineUpAdapter;
import de.elnonix.pocketliga.ads.AdDelegate;
import de.elnonix.pocketliga.ads.AdSpecification;
import de.elnonix.pocketliga.ads.AdUtils;
import de.elnonix.pocketliga.classes.PlayerInfoSpecs;
import de.elnonix.pocketliga.content.CombinedCursor;
import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.content.JoinedCursorPair;
import de.elnonix.pocketliga.content.SectionHeaderCursor;
import de.elnonix.pocketliga.dagger.activity.LiveTickerComponent;
import de.elnonix.pocketliga.dagger.fragment.liveticker.LiveTickerLineUpFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.liveticker.LiveTickerLineUpFragmentModule;
import de.elnonix.pocketliga.entities.LineUpObject;
import de.elnonix.pocketliga.entities.MatchDayObject;
import de.elnonix.pocketliga.entities.RefereeObject;
import de.elnonix.pocketliga.entities.TeamObject;
import de.elnonix.pocketliga.ui.LiveTickerActivity;
import de.elnonix.pocketliga.ui.PlayerInfoActivity;
import de.elnonix.pocketliga.utils.ImageLoader;
import de.elnonix.pocketliga.utils.ImageLoaderImpl;

import java.util.Collections;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.subjects.BehaviorSubject;

public class LiveTickerLineUpFragment
    extends AbstractCursorLifecycleFragment<MatchDayObject, LiveTickerLineUpFragmentComponent, LiveTickerComponent>
    implements
    AbsListView.OnScrollListener,
    LiveTickerLineUpAdapter.SimpleCallback
{
    private static final Logger LOG = LoggerFactory.getLogger(LiveTickerLineUpFragment.class
            .getSimpleName());

    private Unbinder unbinder;

    private long matchId;
    @Inject
    String adUnitId;

    @Inject
    AdSize[] adDimension;

    @Inject
    AdManagerAdRequest adRequest;

    @BindView(R.id.lineupTeamName)
    AppCompatTextView lineupTeamName;

    private long team1Id;

    private long team2Id;

    /**
     * Set by the adapter through registerObserveableView; onScroll uses its visibility to decide
     * which team name the header shows.
     */
    private View observeableView;

    /**
     * Team names are copied from the activity's match header in onViewCreated. They are null until
     * then, and onScroll leaves the header alone while they are null.
     */
    private String team1Name;

    private String team2Name;

    /**
     * Created in onViewCreated and passed into each SectionHeaderCursor built in createCursor.
     */
    private ImageLoader imageLoader;

    @SuppressWarnings("unchecked")
    private Cursor createCursor(final ContentResolver resolver) {
        // Line-up rows of team 1 for this match, ordered by roleOrder and then shirt number. They
        // are paired with the TeamObject content through the team_id column and wrapped with a
        // renderable from imageLoader.
        final SectionHeaderCursor team1Cursor = new SectionHeaderCursor(
            new JoinedCursorPair(resolver.query(
                ContentUris.contentUri(LineUpObject.class),
                null,
                "match_id = ? and team_id = ?",
                new String[] {Long.toString(matchId), Long.toString(team1Id)},
                "roleOrder asc, shirt_number asc"),
                ContentUris.contentUri(TeamObject.class), "team_id"),
            LineUpObject.makeRenderable(imageLoader), LineUpObject.class
        );

        // The same query for team2Id, so the rows of both teams come out in the same order.
        final SectionHeaderCursor team2Cursor = new SectionHeaderCursor(
            new JoinedCursorPair(resolver.query(
                ContentUris.contentUri(LineUpObject.class),
                null,
                "match_id = ? and team_id = ?",
                new String[] {Long.toString(matchId), Long.toString(team2Id)},
                "roleOrder asc, shirt_number asc"),
                ContentUris.contentUri(TeamObject.class), "team_id"),
            LineUpObject.makeRenderable(imageLoader), LineUpObject.class
        );

        // Referees of the match, in the provider's own order because no sort order is given, and
        // not paired with team data.
        final SectionHeaderCursor refereeCursor = new SectionHeaderCursor(
            resolver.query(
                ContentUris.contentUri(RefereeObject.class),
                null,
                "match_id = ?",
                new String[] {Long.toString(matchId)},
                null),
            RefereeObject.makeRenderable(imageLoader), RefereeObject.class
        );

        // The three sections are passed in the order team 1, team 2, referees.
        final Cursor combinedCursor = new CombinedCursor(team1Cursor,
                team2Cursor, refereeCursor);
        // Only the LineUpObject URI is registered for change notifications on the combined cursor;
        // the referee URI is not.
        combinedCursor.setNotificationUri(resolver, ContentUris.contentUri(LineUpObject.class));
        return combinedCursor;

    }

    @Override
    public Iterable createAdDelegates(final BehaviorSubject activityEvents) {
        final ImmutableList<AdSpecification> specs = ImmutableList.of(
                new AdSpecification(R.id.top_ad, adUnitId, adDimension));

        final AdDelegate adDelegate = new AdDelegate(adRequest, specs, activityEvents);
        return Collections.singleton(adDelegate);
    }

    @Override
    protected CursorAdapter createAdapter(final Cursor cursor) {
        final CursorAdapter adapter = new LiveTickerLineUpAdapter(getActivity(),
                AdUtils.getNoAdCursorEnricher(),
                cursor, this, adRequest);
        return adapter;
    }

    @Override
    protected Loader createCursorLoader() {
        // The loader builds its cursor in loadInBackground(ContentResolver) through createCursor.
        return new CursorBuildingCursorLoader(getActivity()) {
            @Override
            public Cursor loadInBackground(final ContentResolver contentResolver) {
                return createCursor(contentResolver);
            }
        };
    }

    @Override
    protected int getLoaderId() {
        return 4;
    }

    @Override
    protected Logger getLogger() {
        return LOG;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null) {
            // A missing key gives -1, and a missing argument bundle leaves all three ids at 0; the
            // queries then use those values as they are.
            matchId = getArguments().getLong("match_id", -1L);
            team1Id = getArguments().getLong("team1_id", -1L);
            team2Id = getArguments().getLong("team2_id", -1L);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.liveticker_lineup, container , false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        final LiveTickerActivity activity = (LiveTickerActivity) getActivity();
        activity.unregisterSuccessListener(this);
        activity.unregisterErrorListener(this);
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    protected void onInject(final LiveTickerLineUpFragmentComponent component) {
        component.inject(this);
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        // Only rows whose view carries a PlayerInfoSpecs tag open the player screen; clicks on
        // other rows do nothing.
        final PlayerInfoSpecs specs = (PlayerInfoSpecs) view
                .getTag(R.string.VIEW_TAG_PLAYER_SPEC);
        if (specs != null) {
            startActivity(PlayerInfoActivity.getLaunchIntent(getActivity(), specs));
        }
    }

    @Override
    public void onLoadFinished(final Loader loader, final Cursor data) {
        // Hides the team-name header when all three queries returned no rows: a count of 0 gives
        // GONE, and any positive count gives VISIBLE.
        lineupTeamName.setVisibility(data.getCount() > 0 ? View.VISIBLE : View.GONE);
        super.onLoadFinished(loader, data);
    }

    @Override
    public void onRefresh() {
        ((LiveTickerActivity) getActivity()).onRefresh();
        // The activity reloads first, and then the ads are requested again.
        createAds();
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        final Rect scrollBounds = new Rect();
        if (getListView() != null) {
            getListView().getHitRect(scrollBounds);
        }
        if (observeableView != null && observeableView.isShown()) {
            // getLocalVisibleRect returns true while any part of the observed view is on screen,
            // which shows team 1's name. Once that view is fully out of sight, team 2's name is
            // shown.
            if (observeableView.getLocalVisibleRect(scrollBounds)) {
                // The text is set only when it differs, so repeated scroll callbacks leave an
                // unchanged header as it is.
                if (team1Name != null && !lineupTeamName.getText().equals(team1Name)) {
                    lineupTeamName.setText(team1Name);
                }
            } else {
                if (team2Name != null && !lineupTeamName.getText().equals(team2Name)) {
                    lineupTeamName.setText(team2Name);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences,
        final String key)
    {
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The image loader shows the avatar placeholder and is used by the renderables built in
        // createCursor.
        imageLoader = ImageLoaderImpl.Builder.createUriLoaderBuilder(getContext())
                .placeholder(R.drawable.pl_profil_avatar)
                .build();

        final LiveTickerActivity activity = (LiveTickerActivity) getActivity();
        activity.registerSuccessListener(this);
        activity.registerErrorListener(this);
        // The fragment itself receives scroll events, so onScroll can switch the header text.
        getListView().setOnScrollListener(this);
        // These views are looked up in the activity's layout, so the host must contain
        // teamSelectorContainer and both team name text views.
        getActivity().findViewById(R.id.teamSelectorContainer).setVisibility(View.VISIBLE);
        final AppCompatTextView team1 = (AppCompatTextView) getActivity().findViewById(R.id.matchDayTeamNameTextView1);
        final AppCompatTextView team2 = (AppCompatTextView) getActivity().findViewById(R.id.matchDayTeamNameTextView2);
        // String.valueOf turns a null text into the string "null" instead of leaving the name
        // null.
        team1Name = String.valueOf(team1.getText());
        team2Name = String.valueOf(team2.getText());
        // The header starts with team 1, matching the first section of the combined cursor.
        lineupTeamName.setText(team1Name);
    }

    @Override
    public void registerObserveableView(final View view) {
        observeableView = view;
    }

    @Override
    public LiveTickerLineUpFragmentComponent setupComponent(final LiveTickerComponent activityComponent) {
        return activityComponent.plus(new LiveTickerLineUpFragmentModule());
    }
}
