/*
 * Background lookup of a league's coremedia id, with the league id passed as the first execute
 * argument. It yields null when the task was cancelled before it started or when the query threw.
 */
package de.elnonix.pocketliga.utils;

import android.os.AsyncTask;

import de.elnonix.pocketliga.app.PocketLigaApplication;
import de.elnonix.pocketliga.content.DatabaseUtils;
import de.elnonix.pocketliga.entities.LeagueObject;

import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseFetchCoremediaIdTask extends AsyncTask<Long, Void, String> {

    private static final Logger LOG = LoggerFactory.getLogger(DatabaseFetchCoremediaIdTask.class.getSimpleName());

    @Override
    protected String doInBackground(final Long... params) {
        String result = null;
        if (!isCancelled()) {
            try {
                // Only params[0] is read; any further ids passed to execute are ignored.
                final LeagueObject leagueObject = DatabaseUtils.getInstance().
                        getFromDB(LeagueObject.class, params[0], PocketLigaApplication.getAppContext());
                result = leagueObject.coremediaId;
            } catch (final SQLException e) {
                LOG.error("Sql error in receiving coremedia id");
            }
        }

        return result;
    }
}
