/*
 * Shows one match: a header with score, team names, logos, date, stadium and goal-alarm icon, plus
 * a pager with three tabs. onCreate binds the views and takes the match id from the intent's data
 * URI. It then fills the header twice, first from the local database through
 * DatabaseFetchGenericObjectTask and then from a network MatchRequest, and both results reach a
 * PopulateViewsObjectCallback. That callback updates the header, locks or unlocks paging, forwards
 * each result to static success and error listener sets, and creates the SectionsPagerAdapter
 * once. The static flag tabLayoutNewTabSelected, shared by the activity, the callback and the
 * adapter, tells the adapter when the newly shown page should create ads.
 */
package de.elnonix.pocketliga.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.common.primitives.Ints;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.app.PocketLigaApplication;
import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.dagger.activity.DaggerLiveTickerComponent;
import de.elnonix.pocketliga.dagger.activity.LiveTickerComponent;
import de.elnonix.pocketliga.dagger.app.ApplicationComponent;
import de.elnonix.pocketliga.entities.MatchDayObject;
import de.elnonix.pocketliga.entities.TeamObject;
import de.elnonix.pocketliga.fragments.LifeTickerDefaultFragment;
import de.elnonix.pocketliga.fragments.LiveTickerFragment;
import de.elnonix.pocketliga.fragments.LiveTickerLineUpFragment;
import de.elnonix.pocketliga.fragments.LiveTickerOverviewFragment;
import de.elnonix.pocketliga.fragments.ReloadableAdsFragment;
import de.elnonix.pocketliga.requests.MatchRequest;
import de.elnonix.pocketliga.service.PushForMatchService;
import de.elnonix.pocketliga.service.PushForTeamService;
import de.elnonix.pocketliga.utils.DatabaseFetchGenericObjectTask;
import de.elnonix.pocketliga.utils.ImageLoader;
import de.elnonix.pocketliga.utils.ImageLoaderImpl;
import de.elnonix.pocketliga.utils.PushNotificationPopulateTask;
import de.elnonix.pocketliga.utils.Utils;
import de.elnonix.pocketliga.view.CustomViewPager;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The activity is its own long-click listener for the match header, which toggles push alerts for
 * this match.
 */
@SuppressWarnings({"ConstantConditions", "BooleanMethodIsAlwaysInverted"})
public class LiveTickerActivity extends LiveTickerNavigationTrackingActivity<LiveTickerComponent, ApplicationComponent> implements View.OnLongClickListener {
    // The views are bound against the activity's content, so it must be built after
    // setContentView. unbind nulls every field, and the callbacks check this through viewPager ==
    // null.
    static class ViewHolder {

        @BindView(R.id.matchDayTorAlarmImageView)
        AppCompatImageView matchDayTorAlarmImageView;

        @BindView(R.id.matchDayResultTextView)
        AppCompatTextView matchDayResultTextView;

        @BindView(R.id.matchDayTeamNameTextView1)
        AppCompatTextView matchDayTeamNameTextView1;

        @BindView(R.id.matchDayTeamNameTextView2)
        AppCompatTextView matchDayTeamNameTextView2;

        @BindView(R.id.matchDayDateTextView)
        AppCompatTextView matchDayDateTextView;

        @BindView(R.id.matchDayHalfTimeResultTextView)
        AppCompatTextView matchDayHalfTimeResultTextView;

        @BindView(R.id.matchDayTeamLogoImageView1)
        AppCompatImageView matchDayTeamLogoImageView1;

        @BindView(R.id.matchDayTeamLogoImageView2)
        AppCompatImageView matchDayTeamLogoImageView2;

        @BindView(R.id.matchDayLinearLayout)
        LinearLayoutCompat matchDayLinearLayout;

        @BindView(R.id.matchDayStadium)
        AppCompatTextView matchDayStadium;

        @BindView(R.id.live_ticker_tabs)
        TabLayout tabLayout;

        @BindView(R.id.pager)
        CustomViewPager viewPager;

        private Unbinder unbinder;

        public ViewHolder(final Activity activity) {
            // Keeps the Unbinder so that onDestroy can release exactly the views bound here.
            unbinder = ButterKnife.bind(this, activity);
        }

        public void unbind() {
            unbinder.unbind();
        }
    }

    private static final Logger LOG = LoggerFactory.getLogger(LiveTickerActivity.class.getSimpleName());

    // One static formatter is shared by every instance. It gives the German weekday, day, month
    // name and 24-hour time, and onResponse appends " Uhr" to the result.
    private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("EEEE, dd. MMMM - HH:mm", Locale.GERMAN);

    // Serves both the database fetch (invoke) and the Volley request (onResponse /
    // onErrorResponse) through one update path. The weak references let a result that arrives late
    // do nothing once the activity, holder or loader has been collected.
    private static class PopulateViewsObjectCallback implements DatabaseFetchGenericObjectTask.ICallback<MatchDayObject>, Response.Listener<MatchDayObject>, Response.ErrorListener {

        private final WeakReference<FragmentActivity> activityWeakReference;

        private final WeakReference<ViewHolder> viewHolder;

        private final WeakReference<ImageLoader> imageLoader;

        public PopulateViewsObjectCallback(final FragmentActivity activity, final ViewHolder vh, final ImageLoader il) {
            activityWeakReference = new WeakReference<>(activity);
            viewHolder = new WeakReference<>(vh);
            imageLoader = new WeakReference<>(il);
        }

        @Override
        public void invoke(MatchDayObject matchDayObject) {
            // A database result takes the same path as a network result, so the null and unbound
            // checks in onResponse apply to both.
            onResponse(matchDayObject);
        }

        @Override
        public void onErrorResponse(final VolleyError e) {

            // On error the header falls back to placeholders ("-:-", empty names and date) and
            // paging is locked. The error listeners are told only while the holder is still
            // reachable.
            final ViewHolder vh = viewHolder.get();
            if (vh != null) {
                vh.viewPager.setIsScrollable(false);
                vh.matchDayResultTextView.setText("-:-");
                vh.matchDayTeamNameTextView1.setText("");
                vh.matchDayTeamNameTextView2.setText("");
                vh.matchDayDateTextView.setText("");
                vh.matchDayHalfTimeResultTextView.setVisibility(View.GONE);
                vh.matchDayTorAlarmImageView.setVisibility(View.INVISIBLE);

                // errorListeners is static, so every listener registered by any caller hears this
                // error.
                for(Response.ErrorListener el : errorListeners) {
                    el.onErrorResponse(e);
                }
            }
        }

        @Override
        public void onResponse(final MatchDayObject matchDayObject) {

            final ViewHolder vh = viewHolder.get();
            final FragmentActivity activity = activityWeakReference.get();

            // if matchday is null or viewHolder not set (weak ref was gc'ed)
            // or activity not set (weak ref gc'd) or views already unbound bail out
            if (matchDayObject == null || vh == null || activity == null || vh.viewPager == null) {
                return;
            }

            vh.matchDayResultTextView.setText((matchDayObject.matchResult));
            // Only RUNNING matches get the first color state list; every other status gets the
            // second.
            if (MatchDayObject.MatchDayStatus.RUNNING == matchDayObject.status) {
                vh.matchDayResultTextView.setTextColor(
                        ContextCompat.getColorStateList(PocketLigaApplication.getAppContext(), R.color.textcolor_color_one_to_color_four));
            } else {
                vh.matchDayResultTextView.setTextColor(
                        ContextCompat.getColorStateList(PocketLigaApplication.getAppContext(), R.color.textcolor_color_six_to_color_three));
            }
            
            // A null stadium leaves the view's visibility as it was, so a stadium shown by an
            // earlier result stays visible.
            if (null != matchDayObject.stadiumName) {
                vh.matchDayStadium.setText(matchDayObject.stadiumName);
                vh.matchDayStadium.setVisibility(View.VISIBLE);
            }

            LOG.info("half time result is {}", matchDayObject.halfTimeResult);
            // A half-time result such as "1:0" is shown as "(1:0)". A null or empty value leaves
            // the view as the error path or an earlier result left it.
            if (!TextUtils.isEmpty(matchDayObject.halfTimeResult)) {
                vh.matchDayHalfTimeResultTextView.setVisibility(View.VISIBLE);
                vh.matchDayHalfTimeResultTextView.setText(String.format("(%s)", matchDayObject.halfTimeResult));
            }

            final String strDate = DATE_FORMATTER.format(matchDayObject.date) + " Uhr";

            vh.matchDayDateTextView.setText(strDate);

            // Names, logos and the alarm-icon task run only while either name view is empty. The
            // first result with names fills them, and later refreshes skip this block. If a
            // nickname is empty, every result runs the block again.
            if (vh.matchDayTeamNameTextView1.getText().length() == 0
                    || vh.matchDayTeamNameTextView2.getText().length() == 0) {
                // A missing team becomes an empty TeamObject from the builder, so its id and
                // fields are whatever the builder defaults are.
                TeamObject team1 = Utils.nvl(matchDayObject.team1, new TeamObject.Builder().build());
                TeamObject team2 = Utils.nvl(matchDayObject.team2, new TeamObject.Builder().build());

                vh.matchDayTeamNameTextView1.setText(team1.nickName);
                vh.matchDayTeamNameTextView2.setText(team2.nickName);

                final ImageLoader il = imageLoader.get();
                // Logos load only when both URLs are valid, so the header never shows one logo
                // next to a placeholder.
                if (il != null && URLUtil.isValidUrl(team1.largeImageUrl) && URLUtil.isValidUrl(team2.largeImageUrl)) {
                    il.load(Uri.parse(team1.largeImageUrl), vh.matchDayTeamLogoImageView1);
                    il.load(Uri.parse(team2.largeImageUrl), vh.matchDayTeamLogoImageView2);
                }

                // The task is given the alarm icon view and the match and team ids, and decides
                // the icon's state from them.
                new PushNotificationPopulateTask(vh.matchDayTorAlarmImageView, matchDayObject.id, team1.id, team2.id).execute();
            }

            // A match that has not started and has neither lineup nor phrases gets a locked pager.
            // setEnabled(false) also records that the page listeners were cleared, and the else
            // branch checks that record.
            if (matchDayObject.status == MatchDayObject.MatchDayStatus.NOT_STARTED && matchDayObject.lineup.size() <=0 && matchDayObject.phrases.size() <= 0) {
                vh.viewPager.setIsScrollable(false);
                vh.viewPager.setEnabled(false);
                vh.viewPager.clearOnPageChangeListeners();
                Snackbar.make(vh.viewPager, R.string.match_not_started, Snackbar.LENGTH_SHORT).show();

            } else {
                vh.viewPager.setIsScrollable(true);
                // A pager locked by an earlier response gets its page listeners back.
                if (!vh.viewPager.isEnabled()) {
                    vh.viewPager.setEnabled(true);
                    // Re-adds the tab sync listener and the tracking listeners that the locking
                    // branch removed.
                    vh.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(vh.tabLayout));
                    ((LiveTickerActivity) activity).addPageChangeListeners();
                }
            }

            // Success listeners receive every non-null result after the header is updated,
            // including the one from the database.
            for(Response.Listener<MatchDayObject> sl : successListeners) {
                sl.onResponse(matchDayObject);
            }

            // The adapter is created only once, from the first result's ids. Later results do not
            // replace it, even if their ids differ.
            if (vh.viewPager.getAdapter() == null) {
                SectionsPagerAdapter pagerAdapter = new SectionsPagerAdapter(activity.getSupportFragmentManager(), matchDayObject.id,
                        Utils.nvl(matchDayObject.team1, new TeamObject.Builder().build()).id,
                        Utils.nvl(matchDayObject.team2, new TeamObject.Builder().build()).id);
                vh.viewPager.setAdapter(pagerAdapter);
                vh.tabLayout.setupWithViewPager(vh.viewPager);
                // Each tab gets its icon from getTabIconResourceId at the same position.
                for (int i = 0; i < vh.tabLayout.getTabCount(); i++) {
                    TabLayout.Tab tab = vh.tabLayout.getTabAt(i);
                    if (null != tab) {
                        tab.setIcon(pagerAdapter.getTabIconResourceId(i));
                    }
                }

            }

            // Every response adds another tab listener. All of them only set the same static flag,
            // so the extra ones repeat the assignment.
            vh.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    tabLayoutNewTabSelected = true;
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }
    }

    /**
     * A {@link androidx.fragment.app.FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public static class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * The match and team ids are handed to every page through its arguments.
         */
        private final long matchId;

        private final long team1Id;

        private final long team2Id;

        public SectionsPagerAdapter(final FragmentManager fm, final long aMatchId, final long aTeam1Id, final long aTeam2Id) {
            super(fm);
            matchId = aMatchId;
            team1Id = aTeam1Id;
            team2Id = aTeam2Id;
        }

        @Override
        public Fragment getItem(final int position) {

            final Fragment fragment;
            // Positions 0 to 2 map to the three pages. default only covers positions beyond the
            // three that getCount reports.
            switch (position) {
                case 0:
                    fragment = new LiveTickerFragment();
                    break;
                case 1:
                    fragment = new LiveTickerOverviewFragment();
                    break;
                case 2:
                    fragment = new LiveTickerLineUpFragment();
                    break;
                default:
                    fragment = new LifeTickerDefaultFragment();
                    break;
            }

            // Every page gets all three ids under the keys "match_id", "team1_id" and "team2_id".
            final Bundle args = new Bundle();
            args.putLong("match_id", matchId);
            args.putLong("team1_id", team1Id);
            args.putLong("team2_id", team2Id);

            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

        public int getTabIconResourceId(final int position) {
            switch (position) {
                case 0:
                    return R.drawable.new_ic_tab_detail_liveticker_live_normal;
                case 1:
                    return R.drawable.new_ic_tab_detail_liveticker_compact_normal;
                case 2:
                    return R.drawable.new_ic_tab_detail_liveticker_lineup_normal;
            }
            // Any position outside 0 to 2 yields -1.
            return -1;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // ViewPager calls this whenever it sets the current page, which can be many times for
            // the same page. Clearing the flag first means ads are created once per tab selection.
            // The cast requires every page to be a ReloadableAdsFragment.
            super.setPrimaryItem(container, position, object);
            if (tabLayoutNewTabSelected) {
                tabLayoutNewTabSelected = false;
                ((ReloadableAdsFragment) object).createAds();
            }
        }
    }

    @Inject
    PocketLigaDatabase db;

    // Parsed from the last path segment of the intent's data URI. It stays 0 when the intent has
    // no data.
    private long matchId;

    // Static, so it is shared with the adapter and the callback. onCreate and onDestroy set it to
    // true, the tab listener sets it, and setPrimaryItem clears it.
    private static boolean tabLayoutNewTabSelected;


    private ViewHolder vh;

    private ImageLoader imageLoader;

    // Static sets shared by all instances. Entries stay until they are unregistered, and adding
    // the same listener twice keeps one entry.
    private static final Set<Response.Listener> successListeners = new HashSet<>();
    private static final Set<Response.ErrorListener> errorListeners = new HashSet<>();

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.liveticker_navigation);
        ButterKnife.bind(this);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Makes the first page shown in this instance create its ads.
        tabLayoutNewTabSelected = true;

        // Must come after setContentView, because the holder binds views from the activity
        // content.
        vh = new ViewHolder(this);
        vh.matchDayLinearLayout.setOnLongClickListener(this);

        imageLoader = ImageLoaderImpl.Builder.createUriLoaderBuilder(this)
                .placeholder(R.drawable.placeholder_team)
                .withTransformation(ImageLoader.TransformationType.CROP_CENTER)
                .build();

        if (getIntent().getData() != null) {
            // ContentUris.parseId reads the URI's last path segment as the numeric id.
            matchId = ContentUris.parseId(getIntent().getData());
        }

        // Paging starts locked. onResponse unlocks it once a result shows that the match has
        // content.
        vh.viewPager.setIsScrollable(false);
        vh.viewPager.setCurrentItem(0);
        // A limit of 2 keeps all three pages alive: the current page plus two more.
        vh.viewPager.setOffscreenPageLimit(2);
        vh.viewPager.setPageMargin(10);
        // These tracking listeners are cleared when a response locks the pager, and added again
        // when a later response unlocks it.
        addPageChangeListeners();

        final IntentFilter filter = new IntentFilter();
        filter.addAction("pushNotificationIcon");
        // Registered here and removed in onDestroy, unlike the onStart/onStop receiver. The alarm
        // icon therefore still updates while the activity is stopped.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiverPushIcon, filter);

        // The local copy fills the header first, and onRefresh then asks the network. Each source
        // gets its own callback instance.
        new DatabaseFetchGenericObjectTask<>(
            db,
            MatchDayObject.class,
            matchId,
            new PopulateViewsObjectCallback(this, vh, imageLoader)
        ).execute();

        onRefresh();
    }

    @Override
    protected void onDestroy() {
        // Must run before vh.unbind, because unbind nulls viewPager.
        vh.viewPager.clearOnPageChangeListeners();
        vh.unbind();
        // Cancels every request that onRefresh tagged with this activity. Volley does not deliver
        // responses for cancelled requests.
        PocketLigaApplication.getRequestQueue().cancelAll(this);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiverPushIcon);

        // Resets the shared flag so the next instance starts with ads on its first page.
        tabLayoutNewTabSelected = true;

        super.onDestroy();
    }

    @Override
    protected void onInject(LiveTickerComponent component) {
        component.inject(this);
    }

    @Override
    public boolean onLongClick(final View v) {
        // Starts the push subscription for the current match id. Returning true consumes the long
        // click.
        PushForMatchService.startActionPushForMatch(this, matchId);
        return true;
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored first, so that recreate and getIntent see it.
        setIntent(intent);
        if (intent != null) {
            // A match id extra without data opens that match as its data URI does.
            if (intent.getData() == null && intent.hasExtra("match_id")) {
                intent.setData(ContentUris.withAppendedId(de.elnonix.pocketliga.content.ContentUris.contentUri(MatchDayObject.class),
                        intent.getLongExtra("match_id", -1)));
            }
            // external link go to specific match
            if (intent.getData() != null) {
                // recreate runs onCreate again, which parses the id from the new data URI and
                // reloads everything.
                recreate();
            } else {
                // Without data or a "match_id" extra the id becomes -1. The existing adapter keeps
                // its old ids.
                matchId = intent.getLongExtra("match_id", -1);
                onRefresh();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Each refresh builds a new callback and a request tagged with this activity, so onDestroy can
    // cancel it.
    public void onRefresh() {
        final PopulateViewsObjectCallback listener = new PopulateViewsObjectCallback(this, vh,imageLoader);
        Request<?> matchRequest = new MatchRequest(matchId, listener, listener);
        matchRequest.setTag(this);
        PocketLigaApplication.getRequestQueue().add(matchRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forces the light theme on every resume.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // Tracks the first page on every resume, whichever page is showing.
        trackFragmentByPosition(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        final IntentFilter filter = new IntentFilter();
        filter.addAction("pushForMatch");
        filter.addAction("pushForEndedMatch");
        filter.addAction("pushForMatchPushForTeam");
        // Registered only while started, so these broadcasts are missed while the activity is
        // stopped.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onStop();
    }

    public void registerErrorListener(Response.ErrorListener o) {
        // Adds to the static set shared by all instances. The caller must unregister, or the
        // listener stays reachable after its owner is gone.
        errorListeners.add(o);
    }

    public void registerSuccessListener(Response.Listener<MatchDayObject> o) {
        successListeners.add(o);
    }

    @Override
    public LiveTickerComponent setupComponent(ApplicationComponent applicationComponent) {
        // Builds this screen's component on top of the application component. onInject then uses
        // it to fill db.
        return DaggerLiveTickerComponent.builder()
                .applicationComponent(applicationComponent)
                .build();
    }

    public void unregisterErrorListener(Response.ErrorListener o) {
        errorListeners.remove(o);
    }

    public void unregisterSuccessListener(Response.Listener<MatchDayObject> o) {
        successListeners.remove(o);
    }

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {

            switch (intent.getAction()) {
                case "pushForMatch":
                    Utils.showToast(context, intent);
                    Utils.track(tracker, intent);
                    break;

                case "pushForEndedMatch":
                    Toast.makeText(LiveTickerActivity.this, getString(R.string.alarm_can_not_add_old_game), Toast.LENGTH_SHORT).show();
                    break;

                case "pushForMatchPushForTeam":
                    // The team id comes from an extra. Only a positive id (the default is -1)
                    // opens the dialog.
                    final long teamId = intent.getLongExtra("BROADCAST.PushForTeam.TeamId", -1);
                    if (teamId > 0) {
                        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button starts the team push; the negative
                                // button just closes the dialog.
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        PushForTeamService.startActionPushForTeam(context, teamId);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        };

                        (new AlertDialog.Builder(LiveTickerActivity.this))
                                .setMessage(R.string.alarm_team_already_active)
                                .setPositiveButton(R.string.yes, listener)
                                .setNegativeButton(R.string.no, listener)
                                .setTitle(R.string.alarm).show();
                    }
                    break;
            }
        }
    };

    private final BroadcastReceiver broadcastReceiverPushIcon = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            switch (intent.getAction()) {
                case "pushNotificationIcon":
                    // The icon is visible when Utils.goalAlertActivated is true for this
                    // broadcast, and invisible (keeping its layout space) otherwise.
                    vh.matchDayTorAlarmImageView.setVisibility(Utils.goalAlertActivated(context, intent) ? View.VISIBLE : View.INVISIBLE);
                    break;
            }
        }
    };

    // Adds the base class's onPageChangeListenerTracker plus a listener that tracks each newly
    // selected page. Called from onCreate, and from onResponse after paging is unlocked.
    private void addPageChangeListeners() {
        vh.viewPager.addOnPageChangeListener(onPageChangeListenerTracker);
        vh.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                trackFragmentByPosition(position);
            }
        });
    }

    private void trackFragmentByPosition(final int position) {
        // Positions 0 to 2 each send one event and one page view; any other position tracks
        // nothing. saturatedCast clamps the long id into int range, so 3000000000 becomes
        // 2147483647.
        switch (position) {
            case 0:
                tracker.trackEvent(R.array.track_action_liveticker_fragment, Ints.saturatedCast(matchId));
                tracker.trackPageView(this, R.string.track_page_liveticker);
                break;
            case 1:
                tracker.trackEvent(R.array.track_action_liveticker_overview, Ints.saturatedCast(matchId));
                tracker.trackPageView(this, R.string.track_page_liveticker_overview);
                break;
            case 2:
                tracker.trackEvent(R.array.track_action_liveticker_lineup, Ints.saturatedCast(matchId));
                tracker.trackPageView(this, R.string.track_page_liveticker_lineup);
                break;
        }
    }
}
