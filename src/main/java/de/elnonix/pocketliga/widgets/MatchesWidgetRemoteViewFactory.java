/*
 * Builds the list rows of the matches app widget from a cursor of match days joined with the data
 * of both teams. onDataSetChanged picks the query: today's match id list when the league id equals
 * -1234567, otherwise a league match-day window. It then wraps the result in the team join, caches
 * the column indices and queues logo pre-downloads on a private HandlerThread. getViewAt reads one
 * row through those cached indices, chooses team labels by the width check made in the
 * constructor, and fetches logos with a short timeout, falling back to a neutral flag. The cursor
 * and indices are shared state that every refresh replaces, and onDestroy closes the cursor and
 * stops the background looper.
 */
package de.elnonix.pocketliga.widgets;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.TypedValue;
import android.widget.AdapterView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.activities.MainActivity;
import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.content.ConvenientMatrixCursor;
import de.elnonix.pocketliga.content.DatabaseUtils;
import de.elnonix.pocketliga.content.JoinedCursorTriplet;
import de.elnonix.pocketliga.content.MatchDayCursorLoaderParameter;
import de.elnonix.pocketliga.entities.LeagueObject;
import de.elnonix.pocketliga.entities.MatchDayObject;
import de.elnonix.pocketliga.entities.MatchesToday;
import de.elnonix.pocketliga.entities.TeamObject;
import de.elnonix.pocketliga.fragments.MatchesFragment;
import de.elnonix.pocketliga.utils.TeamNameUtils;
import de.elnonix.pocketliga.utils.Utils;

import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Supplies the match rows shown in the matches app widget.
 */
public class MatchesWidgetRemoteViewFactory implements RemoteViewsService.RemoteViewsFactory
{
    /**
     * Context handed in by the service; it is used for content queries, resources, Glide and the
     * intents built for rows.
     */
    private Context context;
    /**
     * Joined match and team cursor, replaced on each onDataSetChanged and null when today's match
     * id list is missing.
     */
    private Cursor cursor;

    private int matchDateIndex;
    private int matchResultIndex;
    private int team1NickIndex;
    private int team1NameIndex;
    private int team1ImageIndex;
    private int team2NickIndex;
    private int team2NameIndex;
    private int team2ImageIndex;
    private int team1MicroNameIndex;
    private int team2MicroNameIndex;
    /**
     * Match-day position passed to the league query; it is set only when a league is loaded, so it
     * stays 0 in the today's-matches mode.
     */
    private int selectedIndex;
    private long leagueId;
    private boolean showMicroNames;

    private LeagueObject selectedLeague;
    private Bitmap placeHolderTeamLogo;

    /**
     * Handler on the background image thread; the thread lives until onDestroy quits its looper.
     */
    private Handler handler;

    private static final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd. MMMM", Locale.GERMAN);
    private static final SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm", Locale.GERMAN);


    public MatchesWidgetRemoteViewFactory(Context context, Intent intent)
    {
        this.context = context;
        // Without the extra, the widget falls back to the focus value of the default league.
        this.leagueId = intent.getLongExtra("de.elnonix.pocketliga.widgets.WidgetProvider.LEAGUE_ID", LeagueObject.getDefaultLeague().focus);
        // A missing width extra yields -1, which shouldShowMicroNames answers with false, so full
        // names are shown.
        this.showMicroNames = shouldShowMicroNames(intent.getFloatExtra("de.elnonix.pocketliga.widgets.WidgetProvider.WIDGET_WIDTH_PX", -1));

        // The value -1234567 selects today's match list, which needs no league object, so
        // selectedLeague stays null in that mode.
        if (leagueId != -1234567)
        {
            try
            {
                this.selectedLeague = DatabaseUtils.getInstance().getFromDB(LeagueObject.class, leagueId, this.context);
            }
            catch (SQLException e)
            {
                // A failed database read still leaves a usable league, so the currentIndex read
                // below never works on a missing league.
                this.selectedLeague = LeagueObject.getDefaultLeague();
            }

            this.selectedIndex = this.selectedLeague.currentIndex;
        }

        // Decoded once here and reused whenever a logo load fails or times out.
        this.placeHolderTeamLogo = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.flagge_neutral);

        HandlerThread backgroundThread = new HandlerThread("Match Widget image loader");

        backgroundThread.start();
        this.handler = new Handler(backgroundThread.getLooper());
    }

    private void addListener(RemoteViews remoteView, long content)
    {
        Intent listener = new Intent(this.context, MainActivity.class);
        // Only the match id is set here; setOnClickFillInIntent merges this intent into the
        // collection's pending intent template when the row is clicked.
        listener.putExtra("de.elnonix.pocketliga.widgets.WidgetProvider.POCKETLIGA_MATCH_ID", content);

        remoteView.setOnClickFillInIntent(R.id.matches_widget_item_main_layout, listener);
    }

    private void getIndices()
    {
        // getColumnIndex returns -1 for a column the joined cursor lacks, and later reads through
        // these indices depend on the join having produced them.
        this.matchDateIndex = this.cursor.getColumnIndex("date");
        this.matchResultIndex = this.cursor.getColumnIndex("result");
        this.team1NickIndex = this.cursor.getColumnIndex("nick_name");
        this.team1NameIndex = this.cursor.getColumnIndex("name");
        this.team1ImageIndex = this.cursor.getColumnIndex("large_image");

        // the second table's columns come with a 2 appended to them
        this.team2NickIndex = this.cursor.getColumnIndex("nick_name2");
        this.team2NameIndex = this.cursor.getColumnIndex("name2");
        this.team2ImageIndex = this.cursor.getColumnIndex("large_image2");

        this.team1MicroNameIndex = this.cursor.getColumnIndex("micro_name");
        this.team2MicroNameIndex = this.cursor.getColumnIndex("micro_name2");
    }

    /**
     * Splits the comma-separated match_ids of the MatchesToday row with _id 77384, e.g. "12,15,20"
     * gives ["12","15","20"]. Returns null when the query returns no cursor or no row.
     */
    private String[] getMatchIdsFromDb()
    {
        Uri todaysMatchesUri = ContentUris.contentUri(MatchesToday.class);
        Cursor matchesCursor = this.context.getContentResolver().query(todaysMatchesUri, null, "_id = ?", new String[]{Long.toString(77384L)}, null);
        String[] matchIds = null;

        if (matchesCursor != null)
        {
            if (matchesCursor.moveToFirst())
            {
                matchIds = matchesCursor.getString(matchesCursor.getColumnIndex("match_ids")).split(",");
            }
            // The cursor is closed whether or not a row was found.
            matchesCursor.close();
        }

        return matchIds;
    }

    private Bitmap loadImage(String createUrl, long timeoutMs)
    {
        try
        {
            // Glide loads the URL as a 120x60 bitmap, keeps both source and result in the disk
            // cache, and returns a Future.
            Future<Bitmap> target = Glide.with(this.context).load(createUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(120, 60);
            // This blocks the calling thread for at most timeoutMs, and any failure, including a
            // timeout, falls through to the placeholder.
            return target.get(timeoutMs, TimeUnit.MILLISECONDS);
        }
        catch (Exception e)
        {
            return this.placeHolderTeamLogo;
        }
    }

    private void loadImagesAsync()
    {
        // The URLs are copied out on the calling thread, so the background runnable never touches
        // the cursor, which a later refresh may close.
        final List<String> imgUrls = new ArrayList<>();

        // This walk leaves the cursor after the last row, which is harmless because getViewAt and
        // getItemId position it with moveToPosition.
        this.cursor.moveToFirst();

        while (!this.cursor.isAfterLast())
        {
            imgUrls.add(this.cursor.getString(this.team1ImageIndex));
            imgUrls.add(this.cursor.getString(this.team2ImageIndex));
            this.cursor.moveToNext();
        }

        this.handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                for (String imgUrl : imgUrls)
                {
                    // downloadOnly only fills Glide's disk cache, so the later loadImage calls in
                    // getViewAt can usually return within their 250 ms limit.
                    Future<File> target = Glide.with(MatchesWidgetRemoteViewFactory.this.context).load(imgUrl).downloadOnly(120, 60);

                    try
                    {
                        // Each URL gets at most 250 ms, and a failed or slow download is skipped
                        // so the rest of the list is still tried.
                        target.get(250, TimeUnit.MILLISECONDS);
                    }
                    catch (Exception e)
                    {
                        // ignore
                    }
                }
            }
        });
    }

    /**
     * This builds the bind markers for an IN clause, e.g. len 3 gives "?,?,?", whose capacity
     * 3*2-1 = 5 fits exactly.
     */
    private String makePlaceHolders(int len)
    {
        StringBuilder builder = new StringBuilder(len * 2 - 1);

        for (int i = 0; i < len; i++)
        {
            if (i > 0)
            {
                builder.append(",");
            }

            builder.append("?");
        }

        return builder.toString();
    }

    /**
     * Returns true when two sample team names, a bold result and 2 × 30 dp of fixed space do not
     * fit in widgetWidth pixels.
     */
    private boolean shouldShowMicroNames(float widgetWidth)
    {
        if (widgetWidth < 0)
        {
            return false;
        }

        Rect bounds = new Rect();

        // measure team name width
        TextView dateView = new TextView(this.context);

        dateView.setPadding(5, 0, 5, 0);
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The measured width is the text width from the paint of a 14 sp TextView.
        dateView.getPaint().getTextBounds("SAMPLETEAM", 0, 10, bounds);

        int nameSize = 2 * bounds.width();

        Rect resultBounds = new Rect();
        TextView resultView = new TextView(this.context);

        resultView.setPadding(5, 0, 5, 0);
        resultView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        resultView.setTypeface(Typeface.DEFAULT_BOLD);
        resultView.getPaint().getTextBounds("0:0", 0, 3, resultBounds);

        // Example: names 2 × 80 px = 160, result 30 px, and 30 dp at density 2 gives 60 × 2 = 120,
        // so the total is 310; a 300 px widget then shows micro names.
        float fullWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, this.context.getResources().getDisplayMetrics()) * 2;

        return nameSize + resultBounds.width() + fullWidth >= widgetWidth;
    }

    @Override
    public void onCreate()
    {
    }

    @Override
    public void onDataSetChanged()
    {
        // The old cursor is closed before it is replaced, so each refresh holds only one open
        // join.
        if (this.cursor != null)
        {
            this.cursor.close();
        }

        // The caller's identity is cleared so the content provider queries run as this app and not
        // as the widget host making the binder call; every exit path restores it.
        final long identityToken = Binder.clearCallingIdentity();

        Uri contentUri = ContentUris.contentUri(MatchDayObject.class);
        Cursor matchDayCursor;

        if (this.leagueId == -1234567)
        {
            String[] matchIds = this.getMatchIdsFromDb();

            if (matchIds == null)
            {
                // With no today's list, getCount reports 0 rows.
                this.cursor = null;
                Binder.restoreCallingIdentity(identityToken);
                return;
            }

            // One marker per id, bound to matchIds, and sorted by date so the rows appear in
            // kick-off order.
            String where = "_id IN (" + this.makePlaceHolders(matchIds.length) + ")";

            matchDayCursor = this.context.getContentResolver().query(contentUri, null, where, matchIds, "date asc");
        }
        else
        {
            MatchDayCursorLoaderParameter params = new MatchDayCursorLoaderParameter(MatchesFragment.ViewMode.LEAGUE, this.selectedLeague, 12L, this.selectedIndex);

            matchDayCursor = this.context.getContentResolver().query(contentUri, null, params.whereClause, params.arguments, params.sort, null);
        }

        // The team table is joined twice, on team1_id and on team2_id, and the second copy's
        // columns get the suffix "2", which getIndices relies on.
        this.cursor = new ConvenientMatrixCursor(new JoinedCursorTriplet(matchDayCursor, ContentUris.contentUri(TeamObject.class), "team1_id", ContentUris.contentUri(TeamObject.class), "team2_id", "2"));
        this.cursor.getCount();
        // Changes under the match-day URI notify this cursor.
        this.cursor.setNotificationUri(this.context.getContentResolver(), ContentUris.contentUri(MatchDayObject.class));

        Binder.restoreCallingIdentity(identityToken);

        // The indices have to be read after the new cursor exists, and loadImagesAsync needs the
        // image indices set first.
        this.getIndices();

        this.loadImagesAsync();
    }

    @Override
    public void onDestroy()
    {
        if (this.cursor != null)
        {
            this.cursor.close();
        }

        // quit stops the image thread; downloads still queued are dropped without running.
        this.handler.getLooper().quit();
    }

    @Override
    public int getCount()
    {
        return this.cursor == null ? 0 : this.cursor.getCount();
    }

    @Override
    public RemoteViews getViewAt(int position)
    {
        // Rows that cannot be reached give null rather than a view built from a stale cursor
        // position.
        if (position == AdapterView.INVALID_POSITION || this.cursor == null || !this.cursor.moveToPosition(position))
        {
            return null;
        }

        RemoteViews remoteView = new RemoteViews(this.context.getPackageName(), R.layout.widget_match_item);

        // format dates
        String date = dateFormatter.format(this.cursor.getLong(this.matchDateIndex));
        // The date column holds epoch milliseconds, e.g. "05. März" and "18:30" plus the resource
        // suffix under the German locale.
        String time = timeFormatter.format(this.cursor.getLong(this.matchDateIndex)) + " " + this.context.getResources().getString(R.string.time_string_addition);
        String result = this.cursor.getString(this.matchResultIndex);

        // team nicks
        String nick1;
        String nick2;

        // In micro mode a stored micro name wins; otherwise one is derived from the nick name,
        // else the full name, else "".
        if (this.showMicroNames)
        {
            nick1 = this.cursor.getString(this.team1MicroNameIndex);

            if (nick1 == null || nick1.length() == 0)
            {
                nick1 = TeamNameUtils.createMicroName((String) Utils.nvl(this.cursor.getString(this.team1NickIndex), (String) Utils.nvl(this.cursor.getString(this.team1NameIndex), "")));
            }

            nick2 = this.cursor.getString(this.team2MicroNameIndex);

            if (nick2 == null || nick2.length() == 0)
            {
                nick2 = TeamNameUtils.createMicroName((String) Utils.nvl(this.cursor.getString(this.team2NickIndex), (String) Utils.nvl(this.cursor.getString(this.team2NameIndex), "")));
            }
        }
        else
        {
            // Full mode prefers the nick name, then the name, then "", so the text is never null.
            nick1 = (String) Utils.nvl(this.cursor.getString(this.team1NickIndex), (String) Utils.nvl(this.cursor.getString(this.team1NameIndex), ""));
            nick2 = (String) Utils.nvl(this.cursor.getString(this.team2NickIndex), (String) Utils.nvl(this.cursor.getString(this.team2NameIndex), ""));
        }

        // image urls
        String imagePath1 = this.cursor.getString(this.team1ImageIndex);
        String imagePath2 = this.cursor.getString(this.team2ImageIndex);

        // draw widget
        remoteView.setTextViewText(R.id.matches_widget_item_date, date);
        remoteView.setTextViewText(R.id.matches_widget_item_time, time);
        remoteView.setTextViewText(R.id.matches_widget_item_result, result);
        remoteView.setTextViewText(R.id.matches_widget_item_team1_name, nick1);
        remoteView.setTextViewText(R.id.matches_widget_item_team2_name, nick2);
        // The row's match _id is the extra that MainActivity receives on click.
        this.addListener(remoteView, this.cursor.getLong(this.cursor.getColumnIndex("_id")));
        // The logos load synchronously on this call's thread, so a row can wait up to 250 ms per
        // team unless the prefetch already cached the image.
        remoteView.setImageViewBitmap(R.id.matches_widget_item_team1_logo, this.loadImage(imagePath1, 250));
        remoteView.setImageViewBitmap(R.id.matches_widget_item_team2_logo, this.loadImage(imagePath2, 250));

        return remoteView;
    }

    @Override
    public RemoteViews getLoadingView()
    {
        // This uses the same row layout with a loading string; the result field is left unset.
        RemoteViews loadingView = new RemoteViews(this.context.getPackageName(), R.layout.widget_match_item);
        String dates = this.context.getString(R.string.news_widget_item_loading);

        loadingView.setTextViewText(R.id.matches_widget_item_date, dates);
        loadingView.setTextViewText(R.id.matches_widget_item_time, dates);
        loadingView.setTextViewText(R.id.matches_widget_item_team1_name, dates);
        loadingView.setTextViewText(R.id.matches_widget_item_team2_name, dates);

        return loadingView;
    }

    @Override
    public int getViewTypeCount()
    {
        // Every row uses widget_match_item, so one type suffices.
        return 1;
    }

    @Override
    public long getItemId(int position)
    {
        // The match _id serves as the item id, or -1 when the position cannot be reached;
        // hasStableIds depends on these ids.
        return this.cursor.moveToPosition(position) ? this.cursor.getLong(this.cursor.getColumnIndex("_id")) : -1;
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }
}
