/*
 * Supplies the league picker shown inside a widget. onDataSetChanged loads all leagues ordered by
 * their sort column and, when the intent asks for it, merges a one-row MatrixCursor in front as an
 * "all leagues" entry. getViewAt gives the row whose id equals the widget's current league a
 * separate layout. It also attaches a fill-in intent carrying the widget id, the tapped league id
 * and the action passed to the constructor. These fill-in intents merge into the template the
 * provider sets up, so a tap is delivered to WidgetProvider.
 */
package de.elnonix.pocketliga.widgets;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Binder;
import android.widget.AdapterView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.entities.LeagueObject;

public class WidgetLeagueRemoteViewFactory implements RemoteViewsService.RemoteViewsFactory {
    private Context context;
    private Cursor cursor;
    /**
     * The league the widget shows now; it is 0 when the extra is missing, so no row is marked
     * unless a league has id 0.
     */
    private long previousLeagueId;
    private int appWidgetId;
    /**
     * Set on every fill-in intent and chosen by the caller, so each widget kind can route the
     * reply to its own handling.
     */
    private String responseAction;
    private boolean enableAllLeagues;

    public WidgetLeagueRemoteViewFactory(Context context, Intent intent, String responseAction) {
        this.context = context;
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        previousLeagueId = intent.getLongExtra("de.elnonix.pocketliga.widgets.WidgetProvider.LEAGUE_ID", 0);
        enableAllLeagues = intent.getBooleanExtra("de.elnonix.pocketliga.widgets.WidgetProvider.ENABLE_ALL_LEAGUES", false);

        this.responseAction = responseAction;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        if (cursor != null) {
            cursor.close();
        }

        // query the provider with the app's own identity instead of the caller's
        long token = Binder.clearCallingIdentity();
        Uri uri = ContentUris.contentUri(LeagueObject.class);
        Cursor leagueCursor = context.getContentResolver().query(uri, null, null, null, "sort asc");

        if (enableAllLeagues) {
            // Built from the real cursor's column names so the merged cursor has one column
            // layout; every column except _id and name stays null in this row.
            MatrixCursor allLeaguesCursor = new MatrixCursor(leagueCursor.getColumnNames(), 1);
            String allLeaguesEntry[] = new String[leagueCursor.getColumnNames().length];

            // pseudo id of the "all leagues" entry
            String id = Long.toString(-1234567);
            allLeaguesEntry[leagueCursor.getColumnIndex("_id")] = id;
            allLeaguesEntry[leagueCursor.getColumnIndex("name")] = context.getString(R.string.widget_league_select_all_leagues);

            allLeaguesCursor.addRow(allLeaguesEntry);

            // The extra row comes first, so it sits at position 0 and getCount is the league count
            // plus one.
            cursor = new MergeCursor(new Cursor[] {allLeaguesCursor, leagueCursor});
        } else {
            cursor = leagueCursor;
        }

        Binder.restoreCallingIdentity(token);
    }

    @Override
    public void onDestroy() {
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public int getCount() {
        return (cursor == null) ? 0 : cursor.getCount();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        if (position == AdapterView.INVALID_POSITION) {
            return null;
        }

        if (cursor == null || !cursor.moveToPosition(position)) {
            return null;
        }

        String name = cursor.getString(cursor.getColumnIndex("name"));
        long leagueId = cursor.getLong(cursor.getColumnIndex("_id"));

        RemoteViews view;
        int layoutId;
        // Two layouts are in use, hence getViewTypeCount returns 2; each layout has its own root
        // id, and the fill-in intent must target the matching one.
        if (previousLeagueId == leagueId) {
            view = new RemoteViews(context.getPackageName(), R.layout.widget_league_select_item_selected);

            view.setTextViewText(R.id.widget_league_select_text_selected, name);

            layoutId = R.id.widget_league_select_item_layout_selected_layout;
        } else {
            view = new RemoteViews(context.getPackageName(), R.layout.widget_league_selection_item);

            view.setTextViewText(R.id.widget_league_select_text, name);

            layoutId = R.id.widget_league_select_item_layout;
        }

        view.setOnClickFillInIntent(layoutId, createSelectLeagueIntent(leagueId));

        return view;
    }

    private Intent createSelectLeagueIntent(long leagueId) {
        Intent broadcastIntent = new Intent(context, WidgetProvider.class);
        broadcastIntent.setAction(responseAction);
        broadcastIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        broadcastIntent.putExtra("de.elnonix.pocketliga.widgets.WidgetProvider.LEAGUE_ID", leagueId);

        return broadcastIntent;
    }

    @Override
    public RemoteViews getLoadingView() {
        // The loading row uses the unselected layout.
        RemoteViews leagueSelectionLoadingView = new RemoteViews(context.getPackageName(), R.layout.widget_league_selection_item);
        leagueSelectionLoadingView.setTextViewText(R.id.widget_league_select_text, context.getString(R.string.news_widget_item_loading));
        return leagueSelectionLoadingView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public long getItemId(int i) {
        // Reads the first column as the id and falls back to the position when the position is out
        // of range.
        return cursor.moveToPosition(i) ? cursor.getLong(0) : i;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


}
