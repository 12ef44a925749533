/*
 * Shows a match's live-ticker overview in a list that also holds medium-rectangle ad rows. Rows of
 * the first team and all other rows use two separate content layouts. getItemViewTypeForViewRow
 * picks the layout by comparing a row's team columns with the first team's id. newView attaches a
 * LiveTickerViewHolder to content views only, and bindViewRow unwraps the merge cursor to the
 * CombinedCursor's current section. That SectionHeaderCursor then renders into the holder.
 */
package de.elnonix.pocketliga.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.ads.AdViewUtils;
import de.elnonix.pocketliga.ads.enrichers.cursor.AdCursorEnricher;
import de.elnonix.pocketliga.content.CombinedCursor;
import de.elnonix.pocketliga.content.CursorExposedMergeCursor;
import de.elnonix.pocketliga.content.SectionHeaderCursor;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LiveTickerOverviewAdapter extends AdsEnrichedViewTypeCursorAdapter {

    /**
     * Serves both content layouts, and findViewById yields null for an id the inflated layout
     * lacks. overviewTeamTextView is always null, so no view stands behind it.
     */
    public class LiveTickerViewHolder {
        public final AppCompatImageView overviewImageView;
        public final AppCompatImageView overviewImageView2;
        public final AppCompatTextView overviewGoalsTextView;
        public final AppCompatTextView overviewPlayerNameTextView;
        public final AppCompatTextView overviewPlayerNameTextView2;
        public final AppCompatTextView overviewSectionTextView;
        public final AppCompatTextView overviewTeamTextView;
        public final AppCompatTextView overviewTimeTextView;
        public final LinearLayoutCompat secondPlayerLinearLayout;
        public final LinearLayoutCompat wrapperLinearLayout;

        public LiveTickerViewHolder(View view) {
            this.overviewSectionTextView = (AppCompatTextView) view.findViewById(R.id.livetickerOverviewSectionTextView);
            this.overviewPlayerNameTextView = (AppCompatTextView) view.findViewById(R.id.livetickerOverviewPlayerNameTextView);
            this.overviewGoalsTextView = (AppCompatTextView) view.findViewById(R.id.livetickerOverviewGoalsTextView);
            this.overviewTimeTextView = (AppCompatTextView) view.findViewById(R.id.livetickerOverviewTimeTextView);
            this.overviewTeamTextView = null;
            this.secondPlayerLinearLayout = (LinearLayoutCompat) view.findViewById(R.id.linearLayout2);
            this.overviewImageView = (AppCompatImageView) view.findViewById(R.id.livetickerOverviewImageView);
            this.wrapperLinearLayout = (LinearLayoutCompat) view.findViewById(R.id.livetickerWrapperLinearLayout);
            this.overviewImageView2 = (AppCompatImageView) view.findViewById(R.id.livetickerOverviewImageView2);
            this.overviewPlayerNameTextView2 = (AppCompatTextView) view.findViewById(R.id.livetickerOverviewPlayerNameTextView2);
        }
    }


    private static final Logger LOG = LoggerFactory.getLogger(LiveTickerOverviewAdapter.class.getSimpleName());
    private final Context context;
    private final long matchId;
    private final long team1Id;
    private final long team2Id;

    private final AdManagerAdRequest adRequest;

    public LiveTickerOverviewAdapter(Context context, AdCursorEnricher adCursorEnricher, Cursor cursor, long matchId, long team1Id, long team2Id, AdManagerAdRequest adRequest) {
        // Two content layouts and one ad layout are given. Following the view types below, the
        // first content layout goes with type 0 and the second with type 1.
        super(context, adCursorEnricher, new int[]{R.layout.liveticker_overview_list_cell, R.layout.liveticker_overview_list_cell_second_team}, new int[]{R.layout.layout_ads_rectangle}, cursor, false);
        this.context = context;
        this.matchId = matchId;
        this.team1Id = team1Id;
        this.team2Id = team2Id;
        this.adRequest = adRequest;
    }

    // rows belonging to the first team use the first layout, all others the second-team layout
    public int getItemViewTypeForViewRow(int i, Cursor cursor) {
        // A row counts as first-team when team_id or teamId equals the first team's id as text, or
        // when team equals "1". StringUtils.equals is null-safe, so a null column just fails to
        // match. For example, with team1Id 17, a row with team_id "17" gets type 0, while a row
        // with team "2" and team_id "23" gets type 1.
        String team1IdString = String.valueOf(this.team1Id);
        String teamIdValue = cursor.getString(cursor.getColumnIndex("team_id"));
        String teamValue = cursor.getString(cursor.getColumnIndex("team"));
        String teamIdCamelValue = cursor.getString(cursor.getColumnIndex("teamId"));
        return (StringUtils.equals(team1IdString, teamIdValue) || StringUtils.equals(team1IdString, teamIdCamelValue) || StringUtils.equals(teamValue, "1")) ? 0 : 1;
    }

    @Override
    public int getItemViewTypeForViewRow(int i, Object o) {
        return getItemViewTypeForViewRow(i, (Cursor) o);
    }

    @Override
    public void bindAdRow(int i, View view) {
        // Replaces the placeholder with an ad view using the live-ticker ad unit id. It then
        // fetches the view again by the same id, makes it visible (0 is View.VISIBLE) and loads
        // the shared request.
        AdViewUtils.replaceWithAdView(view.findViewById(R.id.rectangle_ad), this.mContext.getString(R.string.ad_mediumrect_liveticker), AdSize.MEDIUM_RECTANGLE);
        AdManagerAdView admobAdView = view.findViewById(R.id.rectangle_ad);
        admobAdView.setVisibility(0);
        admobAdView.loadAd(this.adRequest);
    }

    public void bindViewRow(int position, View view, Cursor cursor) {
        LiveTickerViewHolder liveTickerViewHolder = (LiveTickerViewHolder) view.getTag();
        Cursor wrappedCursor;
        // A CursorExposedMergeCursor is unwrapped first; any other cursor is inspected as it is.
        if (cursor instanceof CursorExposedMergeCursor) {
            wrappedCursor = ((CursorExposedMergeCursor) cursor).getWrappedCursor();
        } else {
            wrappedCursor = cursor;
        }
        // Only rows positioned on a SectionHeaderCursor inside a CombinedCursor are rendered.
        // Other rows leave a recycled view unchanged.
        if (wrappedCursor instanceof CombinedCursor) {
            Cursor currentCursor = ((CombinedCursor) wrappedCursor).getCurrentCursor();
            if (currentCursor instanceof SectionHeaderCursor) {
                ((SectionHeaderCursor) SectionHeaderCursor.class.cast(currentCursor)).render(liveTickerViewHolder, this.context);
            }
        }
    }

    @Override
    public void bindViewRow(int position, View view, Object o) {
        bindViewRow(position, view, (Cursor) o);
    }

    @Override
    public int getAdItemViewTypeForAdRow(int i) {
        return 0;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        View newView = super.newView(context, cursor, viewGroup);
        // Only content rows get a holder; bindViewRow reads it back from the tag.
        if (isViewRow(cursor)) {
            newView.setTag(new LiveTickerViewHolder(newView));
        }
        return newView;
    }

    @Override
    protected void onContentChanged() {
        // Logs each content-change notification before the base class handles it.
        LOG.info("onContentChanged");
        super.onContentChanged();
    }
}
