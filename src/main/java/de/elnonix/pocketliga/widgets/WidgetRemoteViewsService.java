package de.elnonix.pocketliga.widgets;

import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import de.elnonix.pocketliga.R;

/**
 * Supplies the list of both widgets. The action of the binding intent decides what the list
 * shows: the news or the matches of a league, the league selection of either widget, or a
 * loading row.
 */
public class WidgetRemoteViewsService extends RemoteViewsService {

    public static final String ACTION_SHOW_MATCHES = "de.elnonix.pocketliga.widgets.WidgetRemoteViewsService.SHOW_MATCHES";

    public static final String ACTION_SHOW_MATCHES_LEAGUE_SELECT = "de.elnonix.pocketliga.widgets.WidgetRemoteViewsService.SHOW_MATCHES_LEAGUE_SELECT";

    private static final String ACTION_SHOW_NEWS = "de.elnonix.pocketliga.widgets.WidgetRemoteViewsService.SHOW_NEWS";

    private static final String ACTION_SHOW_NEWS_LEAGUE_SELECT = "de.elnonix.pocketliga.widgets.WidgetRemoteViewsService.SHOW_NEWS_LEAGUE_SELECT";

    private static final String ACTION_SHOW_LOADING = "de.elnonix.pocketliga.widgets.WidgetRemoteViewsService.SHOW_LOADING";

    /**
     * The league selection answers with the selecting provider's own action.
     */
    private static final String MATCHES_LEAGUE_SELECTED = "de.elnonix.pocketliga.widgets.MatchesWidgetProvider.MATCHES_LEAGUE_SELECTED";

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        switch (intent.getAction()) {
            case ACTION_SHOW_NEWS:
                return new NewsWidgetRemoteViewFactory(getApplicationContext(), intent);
            case ACTION_SHOW_MATCHES:
                return new MatchesWidgetRemoteViewFactory(getApplicationContext(), intent);
            case ACTION_SHOW_NEWS_LEAGUE_SELECT:
                return new WidgetLeagueRemoteViewFactory(getApplicationContext(), intent, NewsWidgetProvider.NEWS_LEAGUE_SELECTED);
            case ACTION_SHOW_MATCHES_LEAGUE_SELECT:
                return new WidgetLeagueRemoteViewFactory(getApplicationContext(), intent, MATCHES_LEAGUE_SELECTED);
            case ACTION_SHOW_LOADING:
            default:
                // shown while the data of a newly selected league is fetched
                return new LoadingRemoteViewFactory();
        }
    }

    /**
     * A list of a single loading row.
     */
    private class LoadingRemoteViewFactory implements RemoteViewsFactory {

        @Override
        public void onCreate() {
        }

        @Override
        public void onDataSetChanged() {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public RemoteViews getViewAt(int position) {
            return getLoadingView();
        }

        @Override
        public RemoteViews getLoadingView() {
            RemoteViews loadingView = new RemoteViews(getPackageName(), R.layout.widget_league_selection_item);
            loadingView.setTextViewText(R.id.widget_league_select_text, getString(R.string.news_widget_item_loading));
            return loadingView;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }
}
