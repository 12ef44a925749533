/*
 * Lists a match's line-ups and referees in a list that also holds medium-rectangle ad rows, with
 * each section rendered by a SectionHeaderCursor. The base adapter separates content rows from ad
 * rows. newView tags only content views with a ViewHolder. bindViewRow unwraps the merge cursor to
 * the CombinedCursor's current section, lets that section render into the holder, and then stores
 * player-info specs on the view under a separate tag key. All content rows share one layout, so
 * the view-type methods return 0.
 */
package de.elnonix.pocketliga.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.ads.AdViewUtils;
import de.elnonix.pocketliga.ads.enrichers.cursor.AdCursorEnricher;
import de.elnonix.pocketliga.classes.PlayerInfoSpecs;
import de.elnonix.pocketliga.content.CombinedCursor;
import de.elnonix.pocketliga.content.CursorExposedMergeCursor;
import de.elnonix.pocketliga.content.SectionHeaderCursor;
import de.elnonix.pocketliga.entities.LineUpObject;
import de.elnonix.pocketliga.entities.RefereeObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LiveTickerLineUpAdapter extends AdsEnrichedViewTypeCursorAdapter {

    public interface SimpleCallback {
        void registerObserveableView(View view);
    }

    /**
     * Holds the squad cell's child views plus the callback. A SectionHeaderCursor receives the
     * whole holder in render.
     */
    public class ViewHolder {
        public final SimpleCallback callback;
        public final AppCompatImageView lineUpPlayerImage;
        public final AppCompatTextView lineUpPlayerName;
        public final AppCompatTextView lineUpPlayerNumber;
        public final AppCompatTextView lineUpPosition;
        public final AppCompatTextView squadNameAppCompatTextView;

        public ViewHolder(View view, SimpleCallback simpleCallback) {
            this.lineUpPosition = (AppCompatTextView) view.findViewById(R.id.squadPositionTextView);
            this.lineUpPlayerNumber = (AppCompatTextView) view.findViewById(R.id.squadUniformNumberTextView);
            this.lineUpPlayerName = (AppCompatTextView) view.findViewById(R.id.squadPlayerNameTextView);
            this.squadNameAppCompatTextView = (AppCompatTextView) view.findViewById(R.id.squadNameTextView);
            this.lineUpPlayerImage = (AppCompatImageView) view.findViewById(R.id.squadPlayerImage);
            this.callback = simpleCallback;
        }
    }

    private static final Logger LOG = LoggerFactory.getLogger(LiveTickerLineUpAdapter.class.getSimpleName());
    private final Context context;
    private SimpleCallback callback;

    private final AdManagerAdRequest adRequest;

    public LiveTickerLineUpAdapter(Context context, AdCursorEnricher adCursorEnricher, Cursor cursor, SimpleCallback simpleCallback, AdManagerAdRequest adRequest) {
        super(context, adCursorEnricher, R.layout.squad_list_cell, R.layout.layout_ads_rectangle, cursor, false);
        this.context = context;
        this.callback = simpleCallback;
        this.adRequest = adRequest;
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
        // Replaces the placeholder with an ad view using the live-ticker ad unit id. It then looks
        // the view up again by the same id, shows it and loads the shared request.
        AdViewUtils.replaceWithAdView(view.findViewById(R.id.rectangle_ad), this.mContext.getString(R.string.ad_mediumrect_liveticker), AdSize.MEDIUM_RECTANGLE);
        AdManagerAdView admobAdView = view.findViewById(R.id.rectangle_ad);
        admobAdView.setVisibility(0);
        admobAdView.loadAd(this.adRequest);
    }

    @Override
    public int getAdItemViewTypeForAdRow(int position) {
        return 0;
    }

    public void bindViewRow(int position, View view, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // A CursorExposedMergeCursor is unwrapped first; any other cursor is inspected as it is.
        Cursor wrappedCursor = cursor;
        if (cursor instanceof CursorExposedMergeCursor) {
            wrappedCursor = ((CursorExposedMergeCursor) cursor).getWrappedCursor();
        }
        // Rows whose cursor is not a CombinedCursor positioned on a SectionHeaderCursor are not
        // bound, so a recycled view keeps what it showed before.
        if (wrappedCursor instanceof CombinedCursor) {
            Cursor currentCursor = ((CombinedCursor) wrappedCursor).getCurrentCursor();
            if (currentCursor instanceof SectionHeaderCursor) {
                SectionHeaderCursor headerCursor = (SectionHeaderCursor) currentCursor;
                headerCursor.render(holder, this.context);
                // line-up rows carry the spec for the player info screen, referee rows clear it
                PlayerInfoSpecs specs;
                if (headerCursor.handlesClass(LineUpObject.class)) {

                    LOG.debug("LineUpObject");
                    // match_id and team_id are read from the outer cursor at this row. The index,
                    // however, is the section cursor's own position, for example 2 for its third
                    // row, not the list position.
                    long id = cursor.getLong(cursor.getColumnIndex("match_id"));
                    long teamId = cursor.getLong(cursor.getColumnIndex("team_id"));
                    specs = PlayerInfoSpecs.builder()
                            .withId(id)
                            .withTeamId(teamId)
                            .withIndex(headerCursor.getPosition())
                            .withModus(PlayerInfoSpecs.Modus.PLAYERS_IN_LINEUP)
                            .build();
                } else if (headerCursor.handlesClass(RefereeObject.class)) {
                    specs = null;
                } else {
                    // A section for any other class returns without touching the spec tag, so a
                    // recycled view keeps the spec it had.
                    return;
                }
                // The spec is stored under its own key, apart from the ViewHolder that newView set
                // with setTag(Object).
                view.setTag(R.string.VIEW_TAG_PLAYER_SPEC, specs);
            }
        }
    }

    @Override
    public void bindViewRow(int position, View view, Object o) {
        bindViewRow(position, view, (Cursor) o);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        View newView = super.newView(context, cursor, viewGroup);
        // Only content rows get a ViewHolder; bindViewRow casts the plain tag back to it.
        if (isViewRow(cursor)) {
            newView.setTag(new ViewHolder(newView, this.callback));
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
