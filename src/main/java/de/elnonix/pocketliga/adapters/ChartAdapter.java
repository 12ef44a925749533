/*
 * Binds league-table rows from an ad-enriched cursor. Each data row gets a colour marker, an
 * optional position number and group header, the team name, match, goal and point figures, a team
 * logo and a position-change icon. Ad rows get a medium-rectangle ad view that loads the shared
 * request. There is one data layout and one ad layout, both with in-group type 0, so data rows use
 * combined view type 0 and ad rows use type 1. The selected league id is read from preferences at
 * construction and again on every notifyDataSetChanged, so the position-icon rule follows the
 * current selection.
 */
package de.elnonix.pocketliga.adapters;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.ads.AdViewUtils;
import de.elnonix.pocketliga.ads.enrichers.cursor.AdCursorEnricher;
import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.entities.ChartObject;
import de.elnonix.pocketliga.utils.BooleanHelper;
import de.elnonix.pocketliga.utils.ImageLoader;
import de.elnonix.pocketliga.utils.ImageLoaderImpl;

public class ChartAdapter extends AdsEnrichedViewTypeCursorAdapter {

    /**
     * Cached league id, refreshed in notifyDataSetChanged; it decides whether position-change
     * icons are shown.
     */
    private long competitionId;

    private final ImageLoader imageLoader;
    /**
     * One request object is reused for every ad row this adapter binds.
     */
    private final AdManagerAdRequest adRequest;

    public ChartAdapter(final Context context, final AdCursorEnricher adCursorEnricher, final Cursor cursor, final AdManagerAdRequest adRequest) {
        // The boolean form of the super constructor is used, with false as its autoRequery
        // argument.
        super(context, adCursorEnricher, R.layout.chart_list_cell, R.layout.layout_ads_rectangle, cursor, false);

        competitionId = PocketLigaPreferences.getInstance().getSelectedLeagueId();

        // Logos are center-cropped, and the team placeholder is shown while loading.
        imageLoader = ImageLoaderImpl.Builder.createUriLoaderBuilder(context)
                .placeholder(R.drawable.placeholder_team)
                .withTransformation(ImageLoader.TransformationType.CROP_CENTER)
                .build();
        this.adRequest = adRequest;
    }

    @Override
    public void bindAdRow(final int position, final View view) {
        // Swaps the placeholder view with id rectangle_ad for an ad view, using the unit id from
        // the string resource and the medium-rectangle size.
        AdViewUtils.replaceWithAdView(view.findViewById(R.id.rectangle_ad), mContext.getString(R.string.ad_mediumrect_chart), AdSize.MEDIUM_RECTANGLE);
        // look the view up again, it has been replaced by the ad view
        final AdManagerAdView adView = (AdManagerAdView) view.findViewById(R.id.rectangle_ad);
        // Made visible explicitly before the request is loaded.
        adView.setVisibility(View.VISIBLE);
        adView.loadAd(adRequest);
    }

    public void bindViewRow(final int position, final View view, final Cursor cursor) {
        // The holder is attached in newView only for data rows, so this expects a view created for
        // a data row.
        ChartAdapter.ViewHolder holder = (ChartAdapter.ViewHolder) view.getTag();

        // color_id is mapped through RowColor to the ARGB value painted on the side marker.
        final int colorInt = ChartObject.RowColor.getColor(cursor.getInt(cursor.getColumnIndex("color_id"))).colorValue;
        holder.chartPositionMarker.setBackgroundColor(colorInt);
        // When show_position is set, position 3 is shown as "3."; otherwise the text is blanked.
        holder.chartPositionTextView.setText(BooleanHelper.fromInt(cursor.getInt(cursor.getColumnIndex("show_position"))) ? String.valueOf(cursor.getInt(cursor.getColumnIndex("position"))) + "." : "");
        // The header text is only read when the header is visible; a hidden header keeps whatever
        // text it had.
        holder.chartGroupHeaderTextView.setVisibility(BooleanHelper.fromInt(cursor.getInt(cursor.getColumnIndex("show_header"))) ? View.VISIBLE : View.GONE);
        if (holder.chartGroupHeaderTextView.getVisibility() == View.VISIBLE) {
            holder.chartGroupHeaderTextView.setText(cursor.getString(cursor.getColumnIndex("group_header")));
        }
        holder.chartTeamNameTextView.setText(cursor.getString(cursor.getColumnIndex("nick_name")));
        holder.chartMatchesTotalTextView.setText(String.valueOf(cursor.getInt(cursor.getColumnIndex("matches_total"))));
        // Unlike the other figures, goals_total is read as a string and shown as stored.
        holder.chartGoalsTotalTextView.setText(cursor.getString(cursor.getColumnIndex("goals_total")));
        holder.chartGoalDiffTextView.setText(String.valueOf(cursor.getInt(cursor.getColumnIndex("goal_diff"))));
        holder.chartPointsTextView.setText(String.valueOf(cursor.getInt(cursor.getColumnIndex("points"))));
        String largeImageUrl = cursor.getString(cursor.getColumnIndex("large_image"));
        // Only a valid URL starts a load. Otherwise the logo view shows the team placeholder.
        if (URLUtil.isValidUrl(largeImageUrl)) {
            imageLoader.load(Uri.parse(largeImageUrl), holder.chartTeamLogoImageView);
        } else {
            holder.chartTeamLogoImageView.setImageResource(R.drawable.placeholder_team);
        }
        // For this league every row gets the neutral dot, and change_total is not read at all.
        if (competitionId == 588) {
            // this competition shows no position changes
            holder.chartPositionImageView.setImageResource(R.drawable.pl_tabellen_punkt);
        } else {
            int latestPositionChange = cursor.getInt(cursor.getColumnIndex("change_total"));
            // ChartObject turns the signed change into a status. Any status outside the three
            // handled cases leaves the icon as it was.
            switch (ChartObject.latestPositionStatus(latestPositionChange)) {
                case UNCHANGED:
                    holder.chartPositionImageView.setImageResource(R.drawable.pl_tabellen_punkt);
                    break;
                case GAINED:
                    holder.chartPositionImageView.setImageResource(R.drawable.pl_tabellen_aufstieg_filled);
                    break;
                case DROPPED:
                    holder.chartPositionImageView.setImageResource(R.drawable.pl_tabellen_abstieg_filled);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void bindViewRow(final int position, final View view, final Object item) {
        // The generic hook from the base class casts and delegates to the typed overload above.
        bindViewRow(position, view, (Cursor) item);
    }

    @Override
    public int getAdItemViewTypeForAdRow(final int position) {
        // There is only one ad layout, so this 0 becomes combined view type 1.
        return 0;
    }

    public int getItemViewTypeForViewRow(final int position, final Cursor cursor) {
        // Every data row uses the single chart layout at index 0.
        return 0;
    }

    @Override
    public int getItemViewTypeForViewRow(final int position, final Object item) {
        return getItemViewTypeForViewRow(position, (Cursor) item);
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        // A holder is created once per newly inflated data view; ad views get no tag.
        View view = super.newView(context, cursor, parent);
        if (isViewRow(cursor)) {
            view.setTag(new ViewHolder(view, cursor));
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // Updated before super so that everything triggered by the notification sees the current
        // league.
        competitionId = PocketLigaPreferences.getInstance().getSelectedLeagueId();
        super.notifyDataSetChanged();
    }

    /**
     * Caches the child view lookups so that each bind avoids repeated findViewById calls.
     */
    private class ViewHolder {
        public final ImageView chartPositionMarker;
        public final LinearLayoutCompat chartPositionLinearLayout;
        public final TextView chartPositionTextView;
        public final TextView chartGroupHeaderTextView;
        public final TextView chartTeamNameTextView;
        public final TextView chartMatchesTotalTextView;
        public final TextView chartGoalsTotalTextView;
        public final TextView chartGoalDiffTextView;
        public final TextView chartPointsTextView;
        public final AppCompatImageView chartTeamLogoImageView;
        public final ImageView chartPositionImageView;

        public ViewHolder(final View view, final Cursor cursor) {
            chartPositionMarker = (ImageView) view.findViewById(R.id.chartPositionMarker);
            chartPositionLinearLayout = (LinearLayoutCompat) view.findViewById(R.id.chartPositionLinearLayout);
            chartPositionTextView = (TextView) view.findViewById(R.id.chartPositionTextView);
            chartGroupHeaderTextView = (TextView) view.findViewById(R.id.chartGroupHeaderTextView);
            chartTeamNameTextView = (TextView) view.findViewById(R.id.chartTeamNameTextView);
            chartMatchesTotalTextView = (TextView) view.findViewById(R.id.chartMatchesTotalTextView);
            chartGoalsTotalTextView = (TextView) view.findViewById(R.id.chartGoalsTotalTextView);
            chartGoalDiffTextView = (TextView) view.findViewById(R.id.chartGoalDiffTextView);
            chartPointsTextView = (TextView) view.findViewById(R.id.chartPointsTextView);
            chartTeamLogoImageView = (AppCompatImageView) view.findViewById(R.id.chartTeamLogoImageView);
            chartPositionImageView = (ImageView) view.findViewById(R.id.chartPositionImageView);
        }

    }
}
