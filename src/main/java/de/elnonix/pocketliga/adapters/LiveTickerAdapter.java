/*
 * Shows live-ticker phrases in a list that also holds medium-rectangle ad rows. Each phrase row
 * gets a minute label, its text and an icon chosen from the phrase type, minute and text. The base
 * adapter tells content rows from ad rows and calls bindViewRow or bindAdRow for them. All content
 * rows share one layout and all ad rows one ad layout, so both view-type methods return 0. The
 * phrase column indices are read once from the constructor's cursor.
 */
package de.elnonix.pocketliga.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.ads.AdViewUtils;
import de.elnonix.pocketliga.ads.enrichers.cursor.AdCursorEnricher;

public class LiveTickerAdapter extends AdsEnrichedViewTypeCursorAdapter {

    private final int phraseMinuteColumnIndex;
    private final int phraseTextColumnIndex;
    private final int phraseTypeColumnIndex;

    private final AdManagerAdRequest adRequest;

    public LiveTickerAdapter(Context context, AdCursorEnricher adCursorEnricher, Cursor cursor, AdManagerAdRequest adRequest) {
        super(context, adCursorEnricher, R.layout.liveticker_list_cell, R.layout.layout_ads_rectangle, cursor, 2);
        this.phraseMinuteColumnIndex = cursor.getColumnIndex("minute");
        this.phraseTextColumnIndex = cursor.getColumnIndex("text");
        this.phraseTypeColumnIndex = cursor.getColumnIndex("type");
        this.adRequest = adRequest;
    }

    /**
     * Maps phrase type, minute and text to a drawable. The listed types each have a fixed icon,
     * and type 60 picks one by text prefix, ignoring case. Any other type shows the phrase icon
     * when the minute is -1 and the clock icon otherwise. For example, type 99 at minute 12 gives
     * pl_tabelle_uhr, and type 60 with text starting "Einwechs" gives pl_tabellen_aufstieg.
     */
    public int getIconResourceId(int i, int i2, String str) {
        switch (i) {
            case 0:
                return R.drawable.pl_tabelle_pfeiffe;
            case 30:
                return R.drawable.pl_icon_liveticker_ball;
            case 40:
                return R.drawable.pl_icon_liveticker_gelb;
            case 45:
                return R.drawable.pl_icon_liveticker_gelb_rot;
            case 50:
                return R.drawable.pl_icon_liveticker_rot;
            case 60:
                // substitution: the phrase text tells whether a player goes off or comes on
                if (str.toLowerCase().startsWith("auswechs")) {
                    return R.drawable.pl_tabellen_abstieg;
                }
                // Text matching neither prefix falls back to pl_tabellen_aufstieg_abstieg.
                return str.toLowerCase().startsWith("einwechs") ? R.drawable.pl_tabellen_aufstieg : R.drawable.pl_tabellen_aufstieg_abstieg;
            default:
                return i2 == -1 ? R.drawable.pl_icon_phrasen_liveticker : R.drawable.pl_tabelle_uhr;
        }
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
        // The placeholder is replaced with an ad view using the live-ticker ad unit id. The ad
        // view is then looked up again by the same id and cast, so the replacement must carry
        // R.id.rectangle_ad.
        AdViewUtils.replaceWithAdView(view.findViewById(R.id.rectangle_ad), this.mContext.getString(R.string.ad_mediumrect_liveticker), AdSize.MEDIUM_RECTANGLE);
        AdManagerAdView admobAdView = view.findViewById(R.id.rectangle_ad);
        // 0 is View.VISIBLE: the ad view is made visible before it loads the shared request.
        admobAdView.setVisibility(0);
        admobAdView.loadAd(this.adRequest);
    }

    @Override
    public int getAdItemViewTypeForAdRow(int position) {
        return 0;
    }

    public void bindViewRow(int position, View view, Cursor cursor) {
        TextView timeTextView = view.findViewById(R.id.livetickerTimeTextView);
        int minute = cursor.getInt(this.phraseMinuteColumnIndex);
        // A minute of -1 shows "'--"; otherwise minute 23, for example, shows as "'23".
        timeTextView.setText(minute == -1 ? "'--" : String.format("'%d", minute));
        TextView phraseTextView = view.findViewById(R.id.livetickerPhraseTextView);
        // Despite its name, this variable holds the phrase text, which is also passed on for the
        // icon choice.
        String icon = cursor.getString(this.phraseTextColumnIndex);
        phraseTextView.setText(icon);
        ((ImageView) view.findViewById(R.id.livetickerImageView)).setImageResource(getIconResourceId(cursor.getInt(this.phraseTypeColumnIndex), minute, icon));
    }

    @Override
    public void bindViewRow(int position, View view, Object o) {
        bindViewRow(position, view, (Cursor) o);
    }
}
