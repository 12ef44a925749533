/*
 * Binds team rows from a cursor, showing each team's name, logo and an alarm icon, with
 * medium-rectangle ad rows mixed in by the ad-enriched base adapter. Column indices are looked up
 * on every bind, so a swapped-in cursor only needs the same column names, not the same order. The
 * alarm icon shows whether C2DMManager reports a registration for the team's _id at the moment the
 * row is bound.
 */
package de.elnonix.pocketliga.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.ads.AdViewUtils;
import de.elnonix.pocketliga.ads.enrichers.cursor.AdCursorEnricher;
import de.elnonix.pocketliga.c2dm.C2DMManager;
import de.elnonix.pocketliga.utils.ImageLoader;
import de.elnonix.pocketliga.utils.ImageLoaderImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TeamListAdapter extends AdsEnrichedViewTypeCursorAdapter {

    private static final Logger LOG = LoggerFactory.getLogger(TeamListAdapter.class.getSimpleName());

    private final ImageLoader imageLoader;

    private final AdManagerAdRequest adRequest;

    public TeamListAdapter(Context context, AdCursorEnricher adCursorEnricher, Cursor cursor, AdManagerAdRequest adRequest) {
        super(context, adCursorEnricher, R.layout.team_list_cell, R.layout.layout_ads_rectangle, cursor, 2);

        final int PLACEHOLDER_ID = R.drawable.placeholder_team;
        imageLoader = ImageLoaderImpl.Builder.createStringLoaderBuilder(context).placeholder(PLACEHOLDER_ID).build();
        this.adRequest = adRequest;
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
        // Same replace-then-find order as the other ad rows: the view found under rectangle_ad
        // after replacement must be an AdManagerAdView, here using the ad_mediumrect_more unit.
        AdViewUtils.replaceWithAdView(view.findViewById(R.id.rectangle_ad), mContext.getString(R.string.ad_mediumrect_more), AdSize.MEDIUM_RECTANGLE);
        AdManagerAdView adView = view.findViewById(R.id.rectangle_ad);
        adView.setVisibility(View.VISIBLE);
        adView.loadAd(adRequest);
    }

    public void bindViewRow(int position, View view, Cursor cursor) {
        TextView tvName = view.findViewById(R.id.teamListNameTextView);
        tvName.setText(cursor.getString(cursor.getColumnIndex("name")));

        AppCompatImageView imgLogo = view.findViewById(R.id.teamListLogoImageView);
        imageLoader.load(cursor.getString(cursor.getColumnIndex("large_image")), imgLogo);

        final long teamRowId = cursor.getLong(cursor.getColumnIndex("_id"));
        // isAnyTeamRegistered returns a count; any value above zero counts as registered. The
        // check runs on every bind, so rebinding picks up new registrations.
        final boolean isRegistered = C2DMManager.getInstance().isAnyTeamRegistered(teamRowId) > 0;

        AppCompatImageView imgTorAlarm = view.findViewById(R.id.teamListTorAlarmImageView);
        if (isRegistered) {
            imgTorAlarm.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
            // between registered and unregistered teams.
            imgTorAlarm.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void bindViewRow(int position, View view, Object o) {
        bindViewRow(position, view, (Cursor) o);
    }

    @Override
    public void changeCursor(Cursor cursor) {
        // A null cursor skips the log line but is still passed on to the base adapter.
        if (cursor != null) {
            LOG.info("having {} results", cursor.getCount());
        }
        super.changeCursor(cursor);
    }

}
