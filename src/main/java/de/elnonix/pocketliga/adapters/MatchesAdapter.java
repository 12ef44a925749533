/*
 * Binds a cursor of matches to list rows, with medium-rectangle ad rows placed in between through
 * the ad-enriching base adapter. Column positions are resolved once in the constructor, and
 * bindViewRow then reads each row by those positions. For each row it fills the result, the team
 * names, the logos and a date header, and it starts background tasks for the league label and the
 * alarm icon. Each running task is kept as a tag on the row view, so the next bind of that
 * recycled view can cancel it first. The ViewHolder is attached in newView and read back in
 * bindViewRow.
 */
package de.elnonix.pocketliga.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.ads.AdViewUtils;
import de.elnonix.pocketliga.ads.enrichers.cursor.AdCursorEnricher;
import de.elnonix.pocketliga.app.PocketLigaApplication;
import de.elnonix.pocketliga.classes.LiveTickerMatchSpecs;
import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.entities.LeagueObject;
import de.elnonix.pocketliga.entities.MatchDayObject;
import de.elnonix.pocketliga.fragments.MatchesFragment;
import de.elnonix.pocketliga.utils.DatabaseFetchGenericObjectTask;
import de.elnonix.pocketliga.utils.ImageLoader;
import de.elnonix.pocketliga.utils.ImageLoaderImpl;
import de.elnonix.pocketliga.utils.PushNotificationPopulateTask;
import de.elnonix.pocketliga.utils.Utils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MatchesAdapter extends AdsEnrichedViewTypeCursorAdapter {

    private static final Logger LOG = LoggerFactory.getLogger(MatchesAdapter.class.getName());

    private final Context context;
    private final PocketLigaDatabase db;
    private final ImageLoader imageLoader;
    private final float scale;
    private MatchesFragment.ViewMode viewMode;
    private final AdManagerAdRequest adRequest;

    /**
     * Shared by every instance. It gives the German weekday, day, month name, then hour and
     * minute; getFormattedDate adds " Uhr" after it.
     */
    private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("EEEE, dd. MMMM - HH:mm", Locale.GERMAN);

    /**
     * Column positions are looked up once from the cursor passed to the constructor. Any cursor
     * bound later must have the same column layout. A missing column yields -1 from
     * getColumnIndex, and reading -1 then fails.
     */
    private final int matchIdIndex;
    private final int roundNameIndex;
    private final int matchDateIndex;
    private final int matchResultIndex;
    private final int matchStatusIndex;

    private final int team1IdIndex;
    private final int team1NickIndex;
    private final int team1NameIndex;
    private final int team1ImageIndex;

    private final int team2IdIndex;
    private final int team2NameIndex;
    private final int team2NickIndex;
    private final int team2ImageIndex;

    private final int competitionIdIndex;
    private final int dayIndex;
    private final int gmdIndex;

    public MatchesAdapter(Context context, PocketLigaDatabase db, Cursor c, MatchesFragment.ViewMode viewMode, AdManagerAdRequest adRequest, AdCursorEnricher enricher) {
        super(context, enricher, R.layout.match_day_list_cell,R.layout.layout_ads_rectangle, c, false);
        this.context = context;
        this.db = db;
        this.viewMode = viewMode;

        // Get the column indices from the cursor
        matchIdIndex = c.getColumnIndex("_id");
        roundNameIndex = c.getColumnIndex("round");
        matchDateIndex = c.getColumnIndex("date");
        matchResultIndex = c.getColumnIndex("result");
        matchStatusIndex = c.getColumnIndex("match_status");

        team1IdIndex = c.getColumnIndex("team1_id");
        team1NickIndex = c.getColumnIndex("nick_name");
        team1NameIndex = c.getColumnIndex("name");
        team1ImageIndex = c.getColumnIndex("large_image");

        team2IdIndex = c.getColumnIndex("team2_id");
        team2NickIndex = c.getColumnIndex("nick_name2");
        team2NameIndex = c.getColumnIndex("name2");
        team2ImageIndex = c.getColumnIndex("large_image2");

        competitionIdIndex = c.getColumnIndex("competition_id");
        dayIndex = c.getColumnIndex("day");
        gmdIndex = c.getColumnIndex("gmd");

        // One loader is shared by both team logos; it crops to the center and shows the team
        // placeholder while loading.
        this.imageLoader = ImageLoaderImpl.Builder.createStringLoaderBuilder(context).placeholder(R.drawable.placeholder_team).withTransformation(ImageLoader.TransformationType.CROP_CENTER).build();
        // Screen density; bindViewRow compares it with 0.75 to shrink long team names on
        // low-density screens.
        this.scale = context.getResources().getDisplayMetrics().density;
        this.adRequest = adRequest;
    }

    /**
     * The cursor arrives positioned on this row. The row layout always has a ViewHolder, because
     * newView sets one on every content row.
     */
    public void bindViewRow(int position, View view, Cursor c) {
        ViewHolder holder = (ViewHolder) view.getTag();

        final String matchRound = c.getString(roundNameIndex);

        Long matchDate = c.getLong(matchDateIndex);
        boolean dateChanged = true;
        // The date header is shown only when this match's date differs from the previous row's
        // date. The first row has no previous row, so it always shows one. Example: dates 1000,
        // 1000, 2000 show, hide, show.
        if (c.moveToPrevious()) {
            final Long previousMatchDate = c.getLong(matchDateIndex);
            dateChanged = !matchDate.equals(previousMatchDate);
        }
        // moveToPrevious moved the cursor, or on the first row left it before the first row, so it
        // is moved back before any further column is read.
        c.moveToPosition(position);


        // match result
        holder.matchDayResultTextView.setText(c.getString(matchResultIndex));
        // Enum.valueOf throws if the status text is null or matches no MatchDayStatus constant.
        final MatchDayObject.MatchDayStatus matchDayStatus = MatchDayObject.MatchDayStatus.valueOf(c.getString(matchStatusIndex));
        final int matchResultColorRes;
        if (matchDayStatus == MatchDayObject.MatchDayStatus.RUNNING) {
            matchResultColorRes = R.color.textcolor_color_one_to_color_four;
        } else {
            matchResultColorRes = R.color.textcolor_color_six_to_color_three;
        }

        final ColorStateList colorStateList = ContextCompat.getColorStateList(PocketLigaApplication.getAppContext(), matchResultColorRes);
        holder.matchDayResultTextView.setTextColor(colorStateList);

        // team 1
        String team1Name = (String) Utils.nvl(c.getString(team1NickIndex), Utils.nvl(c.getString(team1NameIndex), ""));
        holder.matchDayTeamNameTextView1.setText(team1Name);
        // A name longer than 14 characters on a 0.75-density screen gets 12sp. For example, a
        // 24-character name becomes 12sp, and a 10-character name stays 14sp. The else branch
        // resets the size, because a recycled row may still carry 12sp.
        if (team1Name.length() > 14 && scale == 0.75f) {
            holder.matchDayTeamNameTextView1.setTextSize(12f);
        } else {
            holder.matchDayTeamNameTextView1.setTextSize(14f);
        }

        // team 2
        String team2Name = (String) Utils.nvl(c.getString(team2NickIndex), Utils.nvl(c.getString(team2NameIndex), ""));
        holder.matchDayTeamNameTextView2.setText(team2Name);
        if (team2Name.length() > 14 && scale == 0.75f) {
            holder.matchDayTeamNameTextView2.setTextSize(12f);
        } else {
            holder.matchDayTeamNameTextView2.setTextSize(14f);
        }


        // date and round
        if (dateChanged) {
            holder.matchDayDateTextView.setVisibility(View.VISIBLE);
            holder.matchDayDateTextView.setText(getFormattedDate(matchDate));
        } else {
            holder.matchDayDateTextView.setVisibility(View.GONE);
        }

        final long competitionId = c.getLong(competitionIdIndex);
        // Only TEAM mode fills the group label. In other modes matchDayGroupTextView is left as
        // the layout or an earlier bind set it.
        switch (viewMode) {
            case TEAM:
                // A recycled row may still hold the league fetch started for its previous match,
                // so that task is cancelled before a new one is stored under the same tag.
                Object objTask = view.getTag(R.id.async_task_group);
                if (objTask instanceof AsyncTask) {
                    ((AsyncTask) objTask).cancel(true);
                }
                view.setTag(R.id.async_task_group,
                        new DatabaseFetchGenericObjectTask<>(db, LeagueObject.class, competitionId, new PopulateGroupTextViewCallback(context, holder.matchDayGroupTextView, matchRound,
                                c.getInt(gmdIndex), c.getInt(dayIndex))).execute());
                break;
        }

        // INVISIBLE keeps the half-time field's space in the layout, unlike GONE.
        holder.matchDayHalfTimeResultTextView.setVisibility(View.INVISIBLE);

        // team logos
        imageLoader.load((String) Utils.nvl(c.getString(team1ImageIndex), ""), holder.matchDayTeamLogoImageView1);
        imageLoader.load((String) Utils.nvl(c.getString(team2ImageIndex), ""), holder.matchDayTeamLogoImageView2);


        // set match specs to row view
        final long team1Id = c.getLong(team1IdIndex);
        final long team2Id = c.getLong(team2IdIndex);
        final long matchId = c.getLong(matchIdIndex);
        final LiveTickerMatchSpecs matchSpecs = new LiveTickerMatchSpecs(matchId, team1Id, team1Name, team2Id, team2Name, competitionId, matchDayStatus);
        // The match identity is attached to the row view so it stays with the row rather than with
        // the cursor position.
        view.setTag(R.id.async_task_match_spec, matchSpecs);

        // push notification state
        final Object pushTask = view.getTag(R.id.async_task_push);
        // Same cancel-then-replace step as the league fetch. It is needed for the alarm icon task,
        // which updates matchDayTorAlarmImageView for this match id and both team ids.
        if (pushTask != null) {
            ((AsyncTask) pushTask).cancel(true);
        }
        view.setTag(R.id.async_task_push, new PushNotificationPopulateTask(holder.matchDayTorAlarmImageView, c.getLong(matchIdIndex), new long[]{team1Id, team2Id}).execute());

        // Group rounds get a short badge. For example, "Gruppe B" loses "Gruppe" and all spaces
        // and shows "B". Any other round hides the badge.
        if (matchRound.startsWith("Gruppe")) {
            holder.matchDayGroupIndicatorView.setText(matchRound.replace("Gruppe","").replace(" ", ""));
            holder.matchDayGroupIndicatorView.setVisibility(View.VISIBLE);
        } else {
            holder.matchDayGroupIndicatorView.setVisibility(View.GONE);
        }

    }

    @Override
    public void bindViewRow(int position, View view, Object item) {
        bindViewRow(position, view, (Cursor) item);
    }

    /**
     * The long is passed to DateFormat.format(Object), which treats a Number as epoch
     * milliseconds.
     */
    public String getFormattedDate(long msecs) {
        return DATE_FORMATTER.format(msecs) + " Uhr";
    }

    @Override
    public int getAdItemViewTypeForAdRow(int firstPositionInRow) {
        // Ads and matches each use a single layout, so both report view type 0 within their kind.
        return 0;
    }

    public int getItemViewTypeForViewRow(int position, Cursor c) {
        return 0;
    }

    @Override
    public int getItemViewTypeForViewRow(int position, Object item) {
        return getItemViewTypeForViewRow(position, (Cursor) item);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent){
        final View result = super.newView(context, cursor, parent);

        // Ad rows get no ViewHolder; only content rows are read back through getTag in
        // bindViewRow.
        if(isViewRow(cursor))
            result.setTag(new ViewHolder(result));

        return result;
    }

    @Override
    public void bindAdRow(int position, View view) {
        // The placeholder is swapped for an ad view using the gameday medium-rectangle unit from
        // resources. The result is then looked up again by the same id and cast to AdManagerAdView
        // before the shared request is loaded.
        AdViewUtils.replaceWithAdView(
                view.findViewById(R.id.rectangle_ad),
                mContext.getString(R.string.ad_mediumrect_gameday),
                AdSize.MEDIUM_RECTANGLE
        );
        AdManagerAdView adManagerAdView = (AdManagerAdView) view.findViewById(R.id.rectangle_ad);

        adManagerAdView.setVisibility(View.VISIBLE);
        adManagerAdView.loadAd(adRequest);
    }

    /**
     * Holds the row's child views, found once per inflated row instead of on every bind.
     */
    private class ViewHolder {
        final TextView matchDayResultTextView;
        final TextView matchDayDateTextView;
        final TextView matchDayTeamNameTextView1, matchDayTeamNameTextView2;
        final TextView matchDayGroupTextView;
        final TextView matchDayGroupIndicatorView;
        final TextView matchDayHalfTimeResultTextView;
        final AppCompatImageView matchDayTeamLogoImageView1, matchDayTeamLogoImageView2;
        final ImageView matchDayTorAlarmImageView;

        public ViewHolder(View rootView) {
            this.matchDayResultTextView = (TextView) rootView.findViewById(R.id.matchDayResultTextView);
            this.matchDayTeamNameTextView1 = (TextView) rootView.findViewById(R.id.matchDayTeamNameTextView1);
            this.matchDayTeamNameTextView2 = (TextView) rootView.findViewById(R.id.matchDayTeamNameTextView2);
            this.matchDayDateTextView = (TextView) rootView.findViewById(R.id.matchDayDateTextView);
            this.matchDayGroupTextView = (TextView) rootView.findViewById(R.id.matchDayGroupTextView);
            this.matchDayHalfTimeResultTextView = (TextView) rootView.findViewById(R.id.matchDayHalfTimeResultTextView);
            this.matchDayTeamLogoImageView1 = (AppCompatImageView) rootView.findViewById(R.id.matchDayTeamLogoImageView1);
            this.matchDayTeamLogoImageView2 = (AppCompatImageView) rootView.findViewById(R.id.matchDayTeamLogoImageView2);
            this.matchDayTorAlarmImageView = (ImageView) rootView.findViewById(R.id.matchDayTorAlarmImageView);
            this.matchDayGroupIndicatorView = (TextView) rootView.findViewById(R.id.matchDayGroupIndicatorView);
        }
    }

    /**
     * Runs when the league fetch finishes and writes the league label into the row's group
     * TextView. Only weak references to the TextView and the Context are held, so a pending fetch
     * does not keep a discarded row or screen alive.
     */
    private static class PopulateGroupTextViewCallback implements DatabaseFetchGenericObjectTask.ICallback<LeagueObject> {

        private final WeakReference<TextView> textView;
        private final WeakReference<Context> context;
        private final String roundName;
        private final int groupMatchDay;
        /**
         * Holds the day value read from the cursor's day column, not a column position.
         */
        private final int dayIndex;

        public PopulateGroupTextViewCallback(Context context, TextView textView, String roundName, int groupMatchDay, int dayIndex) {
            this.context = new WeakReference<>(context);
            this.textView = new WeakReference<>(textView);
            this.roundName = roundName;
            this.groupMatchDay = groupMatchDay;
            this.dayIndex = dayIndex;
        }

        @Override
        public void invoke(LeagueObject league) {
            final TextView textView = this.textView.get();
            final Context context = this.context.get();
            // Nothing is written if the row's TextView has been collected or no league was found.
            if (textView == null || league == null) {
                return;
            }
            String roundText;
            // GROUP gives, for example, "short - Gruppe A - 2. " plus the match-day string, and
            // omits the day part when the group match day is 0 or less. ROUND gives only short
            // name and round. Every other type gives short name, the day value and the match-day
            // string.
            switch (league.leagueType) {
                case GROUP:
                    roundText = league.shortName + " - " + this.roundName;
                    if (this.groupMatchDay > 0) {
                        roundText += " - " + this.groupMatchDay + ". " + context.getString(R.string.matchDay);
                    }
                    break;
                case ROUND:
                    roundText = league.shortName + " - " + this.roundName;
                    break;
                default:
                    roundText = league.shortName + " - " + this.dayIndex + ". " + context.getString(R.string.matchDay);
                    break;
            }
            textView.setVisibility(View.VISIBLE);
            textView.setText(roundText);
        }
    }
}
