/*
 * Binds top-scorer rows (rank, name, team, photo, goal total) from a league scorer cursor and adds
 * one in-feed ad row whose unit id and sizes come from the caller. The ad row's visibility follows
 * an ad-status BehaviorSubject: bindAdRow applies the current value and a subscription applies
 * later ones. The ad view and subscription are static, so all instances share them. A new adapter
 * cancels the previous subscription, and unsubscribeFromAdStatus must be called when the list goes
 * away to drop the listener and the view reference.
 */
package de.elnonix.pocketliga.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.ads.AdStatus;
import de.elnonix.pocketliga.ads.AdViewUtils;
import de.elnonix.pocketliga.ads.enrichers.cursor.AdCursorEnricher;
import de.elnonix.pocketliga.classes.PlayerInfoSpecs;
import de.elnonix.pocketliga.utils.ImageLoader;
import de.elnonix.pocketliga.utils.ImageLoaderImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

public class TopScorerAdapter extends AdsEnrichedViewTypeCursorAdapter {

    private static final Logger LOG = LoggerFactory.getLogger(TopScorerAdapter.class.getSimpleName());

    private final ImageLoader imageLoader;

    /**
     * Holds only the most recently bound ad view; earlier ones no longer receive status changes.
     */
    private static AdManagerAdView adView;
    private static Subscription subscription;
    private final BehaviorSubject adStatusSubject;

    private final int firstNameIndex;
    private final int lastNameIndex;
    private final int rankIndex;
    private final int pointsIndex;
    private final int teamNameIndex;
    private final int imageUrlIndex;

    private final AdManagerAdRequest adRequest;
    private final AdSize[] inFeedAdDimensions;
    private final String inFeedAdUnitId;

    public TopScorerAdapter(Context context, AdCursorEnricher adCursorEnricher, Cursor cursor, AdManagerAdRequest adRequest,
            BehaviorSubject adStatusSubject, AdSize[] inFeedAdDimensions, String inFeedAdUnitId) {
        super(context, adCursorEnricher, R.layout.top_scorer_list_cell, R.layout.layout_ads_rectangle, cursor, false);

        // Indices come from the cursor given to the base constructor, so later cursors must keep
        // the same columns; the team name is read from the column called name.
        firstNameIndex = getCursor().getColumnIndex("first_name");
        lastNameIndex = getCursor().getColumnIndex("last_name");
        rankIndex = getCursor().getColumnIndex("rank");
        pointsIndex = getCursor().getColumnIndex("points_total");
        teamNameIndex = getCursor().getColumnIndex("name");
        imageUrlIndex = getCursor().getColumnIndex("player_url");

        final int PLACEHOLDER_ID = R.drawable.placeholder_player;
        imageLoader = ImageLoaderImpl.Builder.createStringLoaderBuilder(context).placeholder(PLACEHOLDER_ID).build();

        this.adRequest = adRequest;
        this.inFeedAdDimensions = inFeedAdDimensions;
        this.inFeedAdUnitId = inFeedAdUnitId;
        this.adStatusSubject = adStatusSubject;

        subscribe(adStatusSubject);
    }

    /**
     * Any earlier subscription, from this or another instance, is cancelled first so that only one
     * listener exists at a time.
     */
    private static void subscribe(final BehaviorSubject behaviorSubject) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = behaviorSubject.subscribe(new Action1<AdStatus>() {
            @SuppressLint("SwitchIntDef")
            @Override
            public void call(AdStatus adStatus) {
                // Values that arrive while no ad view is bound are ignored. ENABLED shows the
                // view, and every other status hides it with GONE.
                if (adView != null) {
                    switch (adStatus) {
                        case ENABLED:
                            adView.setVisibility(View.VISIBLE);
                            break;
                        default:
                            adView.setVisibility(View.GONE);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public int getAdItemViewTypeForAdRow(int position) {
        return 0;
    }

    public int getItemViewTypeForViewRow(int position, Cursor cursor) {
        return 0;
    }

    @Override
    public int getItemViewTypeForViewRow(int position, Object o) {
        return getItemViewTypeForViewRow(position, (Cursor) o);
    }

    @Override
    public void bindAdRow(int position, View view) {
        AdViewUtils.replaceWithAdView(view.findViewById(R.id.rectangle_ad), inFeedAdUnitId, inFeedAdDimensions);

        final AdManagerAdView adView = view.findViewById(R.id.rectangle_ad);
        TopScorerAdapter.adView = adView;

        // The current status is applied here because the subscription only reaches a view already
        // stored; a missing value or any status other than ENABLED hides the ad.
        if (adStatusSubject.getValue() == AdStatus.ENABLED) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }

        // The request is made whatever the status, so a hidden ad view still loads.
        adView.loadAd(adRequest);
    }

    public void bindViewRow(int position, View view, Cursor cursor) {
        // rows after the ad row are shifted by one
        final int index = position > getAdRowIndex() ? position - 1 : position;

        TextView tvPlayername = view.findViewById(R.id.topScorerNameTextView);

        AppCompatImageView imgPlayer = view.findViewById(R.id.topScorerPlayerImage);
        imageLoader.load(cursor.getString(imageUrlIndex), imgPlayer);

        // Null names become empty so the format never prints null; trim then drops the joining
        // space, so "" and "Kane" give "Kane".
        String firstName = cursor.isNull(firstNameIndex) ? "" : cursor.getString(firstNameIndex);
        String name = cursor.isNull(this.lastNameIndex) ? "" : cursor.getString(this.lastNameIndex);
        tvPlayername.setText(String.format("%s %s", firstName, name).trim());

        TextView tvTeambadge = view.findViewById(R.id.topScorerTeamTextView);
        tvTeambadge.setText(cursor.getString(teamNameIndex));

        TextView tvRank = view.findViewById(R.id.topScorerRankTextView);
        tvRank.setText(String.valueOf(cursor.getInt(rankIndex)));

        TextView tvGoals = view.findViewById(R.id.topScorerGoalsTextView);
        tvGoals.setText(String.valueOf(cursor.getInt(pointsIndex)));

        TextView tvAssists = view.findViewById(R.id.topScorerAssistsTextView);
        // Assists are not read from the cursor; this column always shows 0.
        tvAssists.setText("0");

        // The spec holds the league id and the ad-adjusted index, marked as scorer-list mode.
        view.setTag(R.string.VIEW_TAG_PLAYER_SPEC, PlayerInfoSpecs.builder()
                .withId(cursor.getLong(cursor.getColumnIndex("league_id")))
                .withIndex(index)
                .withModus(PlayerInfoSpecs.Modus.PLAYERS_IN_SCORER_LIST)
                .build());
    }

    @Override
    public void bindViewRow(int position, View view, Object o) {
        bindViewRow(position, view, (Cursor) o);
    }

    public void unsubscribeFromAdStatus() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Clearing the static field stops it from keeping the last ad view, and the context that
        // view holds, alive.
        adView = null;
    }
}
