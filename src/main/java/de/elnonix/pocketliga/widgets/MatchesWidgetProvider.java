/*
 * Drives the matches home-screen widget on top of WidgetProvider: it builds the PendingIntents for
 * refresh, league picking and list taps, turns incoming broadcasts into WidgetAction values for
 * handleAction, and starts MatchesWidgetService to fetch matches. Each widget's width in pixels is
 * recorded when its options change and passed to the list through setContentIntentAction.
 */
package de.elnonix.pocketliga.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.widget.RemoteViews;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.app.PocketLigaApplication;
import de.elnonix.pocketliga.entities.LeagueObject;
import de.elnonix.pocketliga.service.MatchesWidgetService;

import java.io.Serializable;

public class MatchesWidgetProvider extends WidgetProvider {
    /**
     * Raw, static map from widget id to a Float width in pixels, shared by every provider instance
     * in the process and filled only in onAppWidgetOptionsChanged.
     */
    private static SparseArray widgetWidthsPx = new SparseArray();

    @Override
    protected PendingIntent createRefreshWidgetIntent(final Context context, final int appWidgetId) {
        final Intent intent = new Intent(context, MatchesWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Uses the widget's stored league, or the default league's focus when none is stored for
        // that id.
        intent.putExtra(WidgetProvider.LEAGUE_ID, (Long) leagueIds.get(appWidgetId, Long.valueOf(LeagueObject.getDefaultLeague().focus)));

        // The widget id as request code keeps each widget's PendingIntent apart, and
        // FLAG_UPDATE_CURRENT swaps in the latest extras.
        return PendingIntent.getBroadcast(context, appWidgetId, intent,
              PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    protected PendingIntent createShowLeagueSelectIntent(final Context context, final int appWidgetId) {
        final Intent intent = new Intent(context, MatchesWidgetProvider.class);
        intent.setAction(WidgetRemoteViewsService.ACTION_SHOW_MATCHES_LEAGUE_SELECT);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Asks for the league picker that includes the all-leagues row; onReceive reads this flag
        // back.
        intent.putExtra(WidgetProvider.ENABLE_ALL_LEAGUES, true);

        return PendingIntent.getBroadcast(context, appWidgetId, intent,
              PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId,
          Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        final Bundle widgetOptions = appWidgetManager.getAppWidgetOptions(appWidgetId);
        // Minimum width in dp, converted to pixels; 200 dp at a density of 2 gives 400 px.
        final int widgetWidthDp = widgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);

        final float widgetWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widgetWidthDp,
              context.getResources().getDisplayMetrics());
        widgetWidthsPx.put(appWidgetId, widgetWidthPx);

        // Re-renders with DATA_FETCHED so the list can pick up the new width, passing -1 as the
        // league id.
        handleAction(context, WidgetAction.DATA_FETCHED, appWidgetId, -1);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        super.onReceive(context, intent);

        final String action = intent.getAction();
        final int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

        // Broadcasts without an action or widget id are dropped after the superclass has handled
        // them.
        if( (action == null) || (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) ) {
            return;
        }

        final long leagueId = intent.getLongExtra(WidgetProvider.LEAGUE_ID, LeagueObject.getDefaultLeague().focus);

        WidgetAction widgetAction;

        // Maps the four handled actions to WidgetAction values; any other action returns without
        // calling handleAction.
        switch( action ) {
            case AppWidgetManager.ACTION_APPWIDGET_UPDATE:
                widgetAction = WidgetAction.UPDATE;
                break;
            case "de.elnonix.pocketliga.widgets.MatchesWidgetProvider.MATCHES_FETCHED":
                widgetAction = WidgetAction.DATA_FETCHED;
                break;
            case WidgetRemoteViewsService.ACTION_SHOW_MATCHES_LEAGUE_SELECT:
                widgetAction = intent.getBooleanExtra(WidgetProvider.ENABLE_ALL_LEAGUES, false)
                      ? WidgetAction.SHOW_LEAGUE_SELECT_ALL_LEAGUES
                      : WidgetAction.SHOW_LEAGUE_SELECT;
                break;
            case "de.elnonix.pocketliga.widgets.MatchesWidgetProvider.MATCHES_LEAGUE_SELECTED":
                widgetAction = WidgetAction.LEAGUE_SELECTED;
                break;
            default:
                return;
        }

        handleAction(context, widgetAction, appWidgetId, leagueId);
    }


    @Override
    protected void registerReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("de.elnonix.pocketliga.widgets.MatchesWidgetProvider.MATCHES_FETCHED");
        intentFilter.addAction("de.elnonix.pocketliga.widgets.MatchesWidgetProvider.MATCHES_LEAGUE_SELECTED");

        // Registered on the application context for the two custom actions only, so fetch results
        // and league picks reach this instance.
        PocketLigaApplication.getAppContext().registerReceiver(this, intentFilter);
    }

    @Override
    protected void setContentIntentAction(final Intent intent, final int appWidgetId) {
        intent.setAction(WidgetRemoteViewsService.ACTION_SHOW_MATCHES);
        // The cast picks the Serializable overload for the boxed Float; -1f is sent when no width
        // has been recorded.
        intent.putExtra(WidgetProvider.WIDGET_WIDTH_PX, (Serializable) widgetWidthsPx.get(appWidgetId, -1f));
    }

    @Override
    protected void setShowLeagueSelectAction(final Intent intent) {
        intent.setAction(WidgetRemoteViewsService.ACTION_SHOW_MATCHES_LEAGUE_SELECT);
    }

    @Override
    protected void setupLeagueListItemIntentTemplate(final Context context, final int appWidgetId,
          final RemoteViews rv) {
        final Intent leagueIntent = new Intent(context, MatchesWidgetProvider.class);
        leagueIntent.setAction("de.elnonix.pocketliga.widgets.MatchesWidgetProvider.MATCHES_LEAGUE_SELECTED");
        leagueIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        // FLAG_MUTABLE is needed because each list row's fill-in intent adds its extras to this
        // template.
        final PendingIntent pendingIntentTemplate = PendingIntent.getBroadcast(context, appWidgetId, leagueIntent,
              PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        rv.setPendingIntentTemplate(R.id.widget_content_list, pendingIntentTemplate);
    }

    @Override
    protected void startService(final Context context, final int appWidgetId, final long leagueId) {
        // Fetching is handed to MatchesWidgetService, which gets the widget and league ids.
        MatchesWidgetService.startActionFetch(context, appWidgetId, leagueId);
    }
}
