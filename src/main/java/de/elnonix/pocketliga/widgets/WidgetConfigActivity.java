/*
 * Lets the user pick a league while a widget is being placed. onCreate reads the widget id from
 * the launching intent, asks the subclass for a league cursor and shows it in a list. Tapping a
 * row broadcasts the chosen league id under the subclass's action, then reports RESULT_OK with the
 * widget id and finishes. The activity owns the cursor and closes it in onDestroy.
 */
package de.elnonix.pocketliga.widgets;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.elnonix.pocketliga.R;

public abstract class WidgetConfigActivity extends Activity {
    /**
     * Stays INVALID_APPWIDGET_ID when the launching intent carries no extras.
     */
    private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    private Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_news_widget_config_activity);
        setTitle(getString(R.string.news_widget_config_title));

        assignAppWidgetId();
        cursor = createCursor();
        setListAdapter();
    }

    @Override
    protected void onDestroy() {
        // The adapter never closes the cursor, so it is closed here.
        cursor.close();
        super.onDestroy();
    }

    /**
     * The subclass sets the action its widget provider listens for.
     */
    protected abstract void setLeagueSelectedAction(Intent intent);

    /**
     * The cursor needs _id and name columns, because bindView reads both.
     */
    protected abstract Cursor createCursor();

    private void setListAdapter() {
        ListView leagueListView = (ListView) findViewById(R.id.widget_config_list);
        leagueListView.setAdapter(new WidgetConfigDialogLeagueAdapter(getApplicationContext(), cursor, this));
    }

    private void assignAppWidgetId() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
    }

    private void sendLeagueId(long leagueId) {
        Intent intent = new Intent();
        setLeagueSelectedAction(intent);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtra("de.elnonix.pocketliga.widgets.WidgetProvider.LEAGUE_ID", leagueId);
        // The broadcast goes out before startWidget sets the result and finishes.
        sendBroadcast(intent);
    }

    private void startWidget() {
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The host keeps the new widget only when configuration returns RESULT_OK with the widget
        // id.
        setResult(RESULT_OK, resultValue);
        finish();
    }

    public class WidgetConfigDialogLeagueAdapter extends CursorAdapter {
        private final WidgetConfigActivity activity;

        private WidgetConfigDialogLeagueAdapter(Context context, Cursor cursor, WidgetConfigActivity activity) {
            super(context, cursor, 0);
            this.activity = activity;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            TextView name = (TextView) view.findViewById(R.id.widget_league_select_text);
            name.setText(cursor.getString(cursor.getColumnIndex("name")));
            // The id is stored as a boxed Long, which onClick unboxes.
            view.setTag(cursor.getLong(cursor.getColumnIndex("_id")));
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // The league id is kept in the row's tag, which bindView sets together with the name
            // text.
            View layout = LayoutInflater.from(context).inflate(R.layout.widget_league_selection_item, parent, false);
            // The listener is attached once per inflated view and reads the tag at click time, so
            // a recycled row sends the id that bindView gave it last.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.sendLeagueId((Long) v.getTag());
                    activity.startWidget();
                }
            });

            return layout;
        }

    }
}
