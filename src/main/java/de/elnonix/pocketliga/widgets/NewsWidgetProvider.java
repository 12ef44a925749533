/*
 * Turns news widget broadcasts into WidgetAction values and hands them, with the widget id and
 * league id, to the inherited handleAction. It builds the pending intents for refresh, the league
 * picker and the league list template. Each of these is keyed by the widget id and sent back to
 * this class, so the same onReceive switch handles them. It registers for the fetch-done and
 * league-chosen actions on the application context, and startService begins a NewsWidgetService
 * fetch.
 */
package de.elnonix.pocketliga.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.RemoteViews;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.app.PocketLigaApplication;
import de.elnonix.pocketliga.entities.LeagueObject;
import de.elnonix.pocketliga.service.NewsWidgetService;

public class NewsWidgetProvider extends WidgetProvider
{
    /**
     * This is public because the config activity stamps its service intent with it.
     */
    public static final String NEWS_LEAGUE_SELECTED = "de.elnonix.pocketliga.widgets.NewsWidgetProvider.NEWS_LEAGUE_SELECTED";

    private static final String NEWS_FETCHED = "de.elnonix.pocketliga.widgets.NewsWidgetProvider.NEWS_FETCHED";

    @Override
    protected void registerReceiver()
    {
        IntentFilter filter = new IntentFilter();

        filter.addAction(NEWS_FETCHED);
        filter.addAction(NEWS_LEAGUE_SELECTED);

        // This registers at runtime on the application context for both actions, in addition to
        // the broadcasts addressed to this class directly.
        PocketLigaApplication.getAppContext().registerReceiver(this, filter);
    }

    @Override
    protected PendingIntent createRefreshWidgetIntent(Context context, int appWidgetId)
    {
        Intent resetIntent = new Intent(context, NewsWidgetProvider.class);

        resetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        resetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The stored league for this widget is used, or the default league's focus when none is
        // saved.
        resetIntent.putExtra(LEAGUE_ID, (Long) leagueIds.get(appWidgetId, Long.valueOf(LeagueObject.getDefaultLeague().focus)));

        // The widget id as request code keeps each widget's pending intent separate, and
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one.
        return PendingIntent.getBroadcast(context, appWidgetId, resetIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    protected PendingIntent createShowLeagueSelectIntent(Context context, int appWidgetId)
    {
        Intent resetIntent = new Intent(context, NewsWidgetProvider.class);

        resetIntent.setAction("de.elnonix.pocketliga.widgets.WidgetRemoteViewsService.SHOW_NEWS_LEAGUE_SELECT");
        resetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // A false flag makes onReceive choose SHOW_LEAGUE_SELECT rather than the all-leagues
        // variant.
        resetIntent.putExtra("de.elnonix.pocketliga.widgets.WidgetProvider.ENABLE_ALL_LEAGUES", false);

        return PendingIntent.getBroadcast(context, appWidgetId, resetIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    protected void setupLeagueListItemIntentTemplate(Context context, int appWidgetId, RemoteViews rv)
    {
        final Intent resetNewsTemplateIntent = new Intent(context, NewsWidgetProvider.class);
        resetNewsTemplateIntent.setAction(NEWS_LEAGUE_SELECTED);
        resetNewsTemplateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        // This must be mutable because each list item's fill-in intent adds its extras to this
        // template when clicked.
        final PendingIntent templatePendingIntent = PendingIntent.getBroadcast(context, appWidgetId, resetNewsTemplateIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        rv.setPendingIntentTemplate(R.id.widget_content_list, templatePendingIntent);
    }

    @Override
    protected void setContentIntentAction(Intent intent, int appWidgetId)
    {
        intent.setAction("de.elnonix.pocketliga.widgets.WidgetRemoteViewsService.SHOW_NEWS");
    }

    @Override
    protected void setShowLeagueSelectAction(Intent showLeagueSelectIntent)
    {
        showLeagueSelectIntent.setAction("de.elnonix.pocketliga.widgets.WidgetRemoteViewsService.SHOW_NEWS_LEAGUE_SELECT");
    }

    @Override
    protected void startService(Context context, int appWidgetId, long leagueId)
    {
        NewsWidgetService.startActionFetch(context, appWidgetId, leagueId);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The base class handles the broadcast first; the mapping below only adds the
        // news-specific actions.
        super.onReceive(context, intent);

        final String action = intent.getAction();
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        WidgetProvider.WidgetAction widgetAction;

        // Without an action or a widget id there is nothing to route.
        if (action == null || appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
        {
            return;
        }

        long leagueId = intent.getLongExtra("de.elnonix.pocketliga.widgets.WidgetProvider.LEAGUE_ID", LeagueObject.getDefaultLeague().focus);

        switch (action)
        {
            case AppWidgetManager.ACTION_APPWIDGET_UPDATE:
                widgetAction = WidgetAction.UPDATE;
                break;
            case NEWS_LEAGUE_SELECTED:
                widgetAction = WidgetAction.LEAGUE_SELECTED;
                break;
            case NEWS_FETCHED:
                widgetAction = WidgetAction.DATA_FETCHED;
                break;
            // Example: the picker intent built above carries false, so it maps to
            // SHOW_LEAGUE_SELECT.
            case "de.elnonix.pocketliga.widgets.WidgetRemoteViewsService.SHOW_NEWS_LEAGUE_SELECT":
                boolean enableAllLeagues = intent.getBooleanExtra("de.elnonix.pocketliga.widgets.WidgetProvider.ENABLE_ALL_LEAGUES", false);
                widgetAction = enableAllLeagues ? WidgetAction.SHOW_LEAGUE_SELECT_ALL_LEAGUES : WidgetAction.SHOW_LEAGUE_SELECT;
                break;
            default:
                // Any other action ends here after the base class has handled it.
                return;
        }

        handleAction(context, widgetAction, appWidgetId, leagueId);
    }
}
