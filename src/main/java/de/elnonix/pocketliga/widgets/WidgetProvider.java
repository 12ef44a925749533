/*
 * Base widget provider that switches a widget between a news list, a loading state and a league
 * picker. leagueIds is a static map from widget id to chosen league; LEAGUE_SELECTED fills it, and
 * reads fall back to the default league's focus id. handleAction turns each action into a redraw
 * through updateWidget or a data fetch through the subclass's startService, and onUpdate starts a
 * fetch for every valid widget. updateWidget rebuilds the whole RemoteViews: the list adapter
 * intent for the requested mode, the league icon and the title bar. It then pushes the views and
 * tells the host the list data changed. Subclasses supply the actions, the pending intents and the
 * service start.
 */
package de.elnonix.pocketliga.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseArray;
import android.widget.RemoteViews;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.activities.MainActivity;
import de.elnonix.pocketliga.entities.LeagueObject;
import de.elnonix.pocketliga.utils.ImageResourceFinder;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class WidgetProvider extends AppWidgetProvider {
    /**
     * These keys match the literal strings the factories and the config activity read.
     */
    public static final String LEAGUE_ID = "de.elnonix.pocketliga.widgets.WidgetProvider.LEAGUE_ID";
    public static final String ENABLE_ALL_LEAGUES = "de.elnonix.pocketliga.widgets.WidgetProvider.ENABLE_ALL_LEAGUES";
    public static final String WIDGET_WIDTH_PX = "de.elnonix.pocketliga.widgets.WidgetProvider.WIDGET_WIDTH_PX";

    /**
     * Keys are widget ids and values are Long league ids; the map lives only in process memory and
     * is shared by every provider instance.
     */
    protected static SparseArray leagueIds = new SparseArray();

    public WidgetProvider() {
        // Runs inside the base constructor, before the subclass's field initializers have run.
        registerReceiver();
    }

    protected abstract void registerReceiver();

    protected abstract void setShowLeagueSelectAction(Intent serviceIntent);

    protected abstract PendingIntent createShowLeagueSelectIntent(Context context, int appWidgetId);

    protected abstract PendingIntent createRefreshWidgetIntent(Context context, int appWidgetId);

    protected abstract void setupLeagueListItemIntentTemplate(Context context, int appWidgetId, RemoteViews widget);

    protected abstract void setContentIntentAction(Intent serviceIntent, int appWidgetId);

    private void setupContentListItemIntentTemplate(Context context, int appWidgetId, RemoteViews widget) {
        // FLAG_MUTABLE lets each row's fill-in intent merge into this template; using the widget
        // id as request code keeps one template per widget.
        widget.setPendingIntentTemplate(R.id.widget_content_list,
                PendingIntent.getActivity(context, appWidgetId, new Intent(context, MainActivity.class),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
    }

    protected abstract void startService(Context context, int appWidgetId, long leagueId);

    private PendingIntent createLaunchAppIntent(Context context) {
        // Request code 0 and no extras, so every widget shares one immutable launch intent.
        return PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
    }

    private void setLeagueIcon(RemoteViews widget, int appWidgetId) {
        // Unboxes the stored league id and narrows it to int to look up the light icon for that
        // focus id.
        int resId = ImageResourceFinder.getLightImageResourceIdForFocusId((int) (long) (Long) leagueIds.get(appWidgetId, Long.valueOf(LeagueObject.getDefaultLeague().focus)));
        widget.setImageViewResource(R.id.widget_league_icon, resId);
    }

    private void updateTitleBarViews(Context context, int appWidgetId, RemoteViews widget) {
        // Local time as HH:mm, e.g. 14:05, shown as the last refresh time.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Date now = new Date();

        widget.setTextViewText(R.id.widget_refresh_time, format.format(now));
        widget.setOnClickPendingIntent(R.id.widget_app_icon, createLaunchAppIntent(context));
        widget.setOnClickPendingIntent(R.id.widget_refresh_icon, createRefreshWidgetIntent(context, appWidgetId));
        widget.setOnClickPendingIntent(R.id.widget_league_icon, createShowLeagueSelectIntent(context, appWidgetId));
    }

    private void updateWidgetListView(Context context, int appWidgetId, RemoteViews widget, WidgetContentMode mode) {
        Intent rvsIntent = new Intent(context, WidgetRemoteViewsService.class);

        switch (mode) {
            case CONTENT:
                setContentIntentAction(rvsIntent, appWidgetId);
                rvsIntent.putExtra("de.elnonix.pocketliga.widgets.WidgetProvider.LEAGUE_ID", (Serializable) leagueIds.get(appWidgetId, Long.valueOf(LeagueObject.getDefaultLeague().focus)));

                setupContentListItemIntentTemplate(context, appWidgetId, widget);
                break;

            case LOADING:
                // The loading mode carries no league id.
                rvsIntent.setAction("de.elnonix.pocketliga.widgets.WidgetRemoteViewsService.SHOW_LOADING");
                break;

            case LEAGUE_SELECT_ALL_LEAGUES:
                setShowLeagueSelectAction(rvsIntent);
                rvsIntent.putExtra("de.elnonix.pocketliga.widgets.WidgetProvider.ENABLE_ALL_LEAGUES", true);
                rvsIntent.putExtra("de.elnonix.pocketliga.widgets.WidgetProvider.LEAGUE_ID", (Serializable) leagueIds.get(appWidgetId, Long.valueOf(LeagueObject.getDefaultLeague().focus)));

                setupLeagueListItemIntentTemplate(context, appWidgetId, widget);
                break;

            case LEAGUE_SELECT:
                setShowLeagueSelectAction(rvsIntent);
                rvsIntent.putExtra("de.elnonix.pocketliga.widgets.WidgetProvider.ENABLE_ALL_LEAGUES", false);
                rvsIntent.putExtra("de.elnonix.pocketliga.widgets.WidgetProvider.LEAGUE_ID", (Serializable) leagueIds.get(appWidgetId, Long.valueOf(LeagueObject.getDefaultLeague().focus)));

                setupLeagueListItemIntentTemplate(context, appWidgetId, widget);
                break;

        }

        rvsIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // unique data uri so the system does not reuse the adapter of another widget
        rvsIntent.setData(Uri.parse(rvsIntent.toUri(Intent.URI_INTENT_SCHEME)));

        widget.setRemoteAdapter(R.id.widget_content_list, rvsIntent);
        // The empty view shows while the adapter reports zero rows.
        widget.setEmptyView(R.id.widget_content_list, R.id.widget_empty_view);
    }

    private void updateWidget(Context context, int appWidgetId, WidgetContentMode mode) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews widget = new RemoteViews(context.getPackageName(), R.layout.layout_widget);

        updateWidgetListView(context, appWidgetId, widget, mode);
        setLeagueIcon(widget, appWidgetId);
        updateTitleBarViews(context, appWidgetId, widget);

        appWidgetManager.updateAppWidget(appWidgetId, widget);
        // Makes the factory run onDataSetChanged again, so the list reloads even when the adapter
        // intent is unchanged.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_content_list);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        for (int widgetId : appWidgetIds) {
            if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                // Each valid widget fetches for its stored league, or for the default league if
                // none is stored.
                startService(context, widgetId, (Long) leagueIds.get(widgetId, Long.valueOf(LeagueObject.getDefaultLeague().focus)));
            }
        }

        super.onUpdate(context, manager, appWidgetIds);
    }

    protected void handleAction(Context context, WidgetAction action, int appWidgetId, long leagueId) {
        long currentLeagueId;

        switch (action) {
            case DATA_FETCHED:
                updateWidget(context, appWidgetId, WidgetContentMode.CONTENT);
                break;

            case SHOW_LEAGUE_SELECT_ALL_LEAGUES:
                updateWidget(context, appWidgetId, WidgetContentMode.LEAGUE_SELECT_ALL_LEAGUES);
                break;

            case SHOW_LEAGUE_SELECT:
                updateWidget(context, appWidgetId, WidgetContentMode.LEAGUE_SELECT);
                break;

            case LEAGUE_SELECTED:
                // Stored before the redraw, so the league icon already shows the new league while
                // loading.
                leagueIds.put(appWidgetId, leagueId);

                updateWidget(context, appWidgetId, WidgetContentMode.LOADING);

                // Reads back the value just stored, which equals leagueId.
                currentLeagueId = (Long) leagueIds.get(appWidgetId, Long.valueOf(LeagueObject.getDefaultLeague().focus));
                startService(context, appWidgetId, currentLeagueId);
                break;

            case UPDATE:
                // UPDATE fetches for the league passed in and leaves the stored choice untouched.
                startService(context, appWidgetId, leagueId);
                break;
        }
    }

    public enum WidgetContentMode {
        CONTENT,
        LEAGUE_SELECT,
        LOADING,
        LEAGUE_SELECT_ALL_LEAGUES
    }

    public enum WidgetAction {
        UPDATE,
        DATA_FETCHED,
        SHOW_LEAGUE_SELECT,
        SHOW_LEAGUE_SELECT_ALL_LEAGUES,
        LEAGUE_SELECTED
    }
}
