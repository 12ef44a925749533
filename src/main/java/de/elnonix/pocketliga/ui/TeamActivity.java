/*
 * Shows the header of one team, its name and rounded logo, from a serialized TeamData passed in
 * the launch intent, and offers buttons that open the team's squad and match-day screens. Both
 * buttons identify the team by a content URI made of the team content URI plus the team id. A
 * single top banner ad is described in createAdDelegates from the injected ad unit, sizes and
 * request, and the injected fields are filled through onInject with the component built in
 * setupComponent. Without TeamData in the extras the activity finishes at once.
 */
package de.elnonix.pocketliga.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.common.collect.ImmutableList;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.activities.AdsActivity;
import de.elnonix.pocketliga.ads.AdDelegate;
import de.elnonix.pocketliga.ads.AdSpecification;
import de.elnonix.pocketliga.app.PocketLigaApplication;
import de.elnonix.pocketliga.classes.TeamData;
import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.dagger.activity.DaggerTeamComponent;
import de.elnonix.pocketliga.dagger.activity.TeamComponent;
import de.elnonix.pocketliga.dagger.app.ApplicationComponent;
import de.elnonix.pocketliga.entities.TeamObject;
import de.elnonix.pocketliga.tracking.Tracker;
import de.elnonix.pocketliga.utils.AbstractTeamActivityInformationTask;
import de.elnonix.pocketliga.utils.ImageLoader;
import de.elnonix.pocketliga.utils.ImageLoaderImpl;
import de.elnonix.pocketliga.utils.Utils;

import java.util.Collections;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.subjects.BehaviorSubject;

public class TeamActivity extends AdsActivity<TeamComponent, ApplicationComponent> {

    @SuppressWarnings("unused")
    private static final Logger LOG = LoggerFactory.getLogger("TeamActivity");

    @BindView(R.id.teamNameTextView)
    AppCompatTextView teamNameTv;

    @BindView(R.id.teamFlag)
    AppCompatImageView iv;

    /**
     * Built in onCreate with rounded corners and shared with the background task, which loads into
     * the same logo view.
     */
    private ImageLoader teamLogoImageLoader;

    /**
     * Set once from TeamData in onCreate and used to build the URIs the two buttons launch.
     */
    private long teamId;

    @Inject
    AdSize[] adDimensions;

    @Inject
    String adUnitId;

    @Inject
    AdManagerAdRequest adRequest;

    @Inject
    Tracker tracker;

    /**
     * The extras key is TeamData's canonical class name, the same key unwrapData reads back.
     */
    public static Intent getLaunchIntent(Context context, TeamData teamData) {
        Intent intent = new Intent(context, TeamActivity.class);

        Bundle extras = new Bundle(1);
        extras.putSerializable(TeamData.class.getCanonicalName(), teamData);
        intent.putExtras(extras);

        return intent;
    }

    /**
     * When the bundle holds no TeamData under the key, getSerializable returns null and so does
     * this method, which makes onCreate finish the activity.
     */
    private static TeamData unwrapData(Bundle bundle) {
        return TeamData.class.cast(Utils.nvl(bundle, Bundle.EMPTY).getSerializable(TeamData.class.getCanonicalName()));
    }

    @Override
    public Iterable createAdDelegates(BehaviorSubject statusSubject) {
        // One ad slot bound to the top_ad view, wrapped in a single delegate that reports its
        // status to statusSubject.
        ImmutableList<AdSpecification> specifications = ImmutableList.of(new AdSpecification(R.id.top_ad, adUnitId, adDimensions));
        return Collections.singleton(new AdDelegate(adRequest, specifications, statusSubject));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.team);
        // Binding has to follow setContentView, because it looks up the name view, the logo view
        // and both buttons in the inflated layout.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Up navigation is enabled only when an action bar exists; the resulting home item is
        // handled in onOptionsItemSelected.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        teamLogoImageLoader = ImageLoaderImpl.Builder.createStringLoaderBuilder(PocketLigaApplication.getAppContext()).roundedCorners(true).build();

        TeamData data = unwrapData(getIntent().getExtras());
        if (data != null) {
            teamId = data.teamId;
            // Name and logo from the intent are shown immediately; the task then gets the same
            // views and loader.
            teamLogoImageLoader.load(data.teamLogoLocation, iv);
            teamNameTv.setText(data.teamName);
            new TeamActivityInformationTask(teamId, teamNameTv, teamLogoImageLoader, iv).execute();
        } else {
            finish();
        }

    }

    @Override
    protected void onInject(TeamComponent daggerComponent) {
        daggerComponent.inject(this);
    }

    /**
     * Static, so it keeps no reference to the activity, only the team id, views and loader handed
     * to the base task.
     */
    private static class TeamActivityInformationTask extends AbstractTeamActivityInformationTask {

        public TeamActivityInformationTask(long teamId, AppCompatTextView teamNameTv, ImageLoader teamLogoImageLoader, AppCompatImageView iv) {
            super(teamId, teamNameTv, teamLogoImageLoader, iv);
        }

        @Override
        protected Void doInBackground() {
            return null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow finishes this activity, returning to whatever screen lies below it,
            // instead of starting a parent screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.squad_btn)
    public void clickSquads(View view) {
        // With teamId 42, the URI is the team content URI with /42 appended; SquadActivity gets it
        // through createLaunchIntent.
        startActivity(SquadActivity.createLaunchIntent(this, android.content.ContentUris.withAppendedId(ContentUris.contentUri(TeamObject.class), teamId)));
    }

    @OnClick(R.id.matches_btn)
    public void clickMatches(View view) {
        Intent i = new Intent(this, MatchDayActivity.class);
        // MatchDayActivity receives the same team URI, here set as the intent's data.
        i.setData(android.content.ContentUris.withAppendedId(ContentUris.contentUri(TeamObject.class), teamId));
        startActivity(i);
    }

    @Override
    public TeamComponent setupComponent(ApplicationComponent applicationComponent) {
        return DaggerTeamComponent.builder().applicationComponent(applicationComponent).build();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page view is recorded on every resume, including returns from the squad or match-day
        // screens.
        tracker.trackPageView(this, R.string.track_page_team_detail);
    }
}
