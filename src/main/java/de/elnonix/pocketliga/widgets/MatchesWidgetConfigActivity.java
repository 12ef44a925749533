/*
 * Builds the league list for the matches widget's configuration screen, with an extra all-leagues
 * row on top, and marks the result intent with the matches widget's league-selected action.
 */
package de.elnonix.pocketliga.widgets;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.entities.LeagueObject;

public class MatchesWidgetConfigActivity extends WidgetConfigActivity {

    @Override
    protected Cursor createCursor() {
        final Uri leagues = ContentUris.contentUri(LeagueObject.class);

        final Cursor cursor = getContentResolver().query(leagues, null, null, null, "sort asc");

        // create and insert "all leagues" as first item:
        final MatrixCursor firstItemCursor = new MatrixCursor(cursor.getColumnNames(), 1);
        final long id = -1234567L;
        final String[] value = new String[cursor.getColumnNames().length];
        value[cursor.getColumnIndex("_id")] = Long.toString(id);
        value[cursor.getColumnIndex("name")] = getString(R.string.widget_league_select_all_leagues);
        firstItemCursor.addRow(value);

        return new MergeCursor(new Cursor[]{firstItemCursor, cursor});
    }

    @Override
    protected void setLeagueSelectedAction(final Intent intent) {
        intent.setAction("de.elnonix.pocketliga.widgets.MatchesWidgetProvider.MATCHES_LEAGUE_SELECTED");
    }
}
