/*
 * Sets up the news widget picker: it lists every league in sort order and tags the chosen league's
 * service intent with NEWS_LEAGUE_SELECTED, which NewsWidgetProvider maps to LEAGUE_SELECTED.
 */
package de.elnonix.pocketliga.widgets;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.entities.LeagueObject;

public class NewsWidgetConfigActivity extends WidgetConfigActivity
{
    @Override
    protected Cursor createCursor()
    {
        Uri leagueUri = ContentUris.contentUri(LeagueObject.class);

        return this.getContentResolver().query(leagueUri, null, null, null, "sort asc");
    }

    @Override
    protected void setLeagueSelectedAction(Intent serviceIntent)
    {
        // This is the same action that NewsWidgetProvider registers and maps to LEAGUE_SELECTED.
        serviceIntent.setAction(NewsWidgetProvider.NEWS_LEAGUE_SELECTED);
    }
}
