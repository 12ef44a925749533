package de.elnonix.pocketliga.content;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

/**
 * Hands out the app's database helper. The helper is shared and reference counted by
 * OpenHelperManager, so every openDatabase must be paired with one closeDatabase; the helper is
 * closed when the last user has released it.
 */
public class DatabaseUtils {

    private static final DatabaseUtils theInstance = new DatabaseUtils();

    private DatabaseUtils() {
    }

    public static DatabaseUtils getInstance() {
        return theInstance;
    }

    public synchronized PocketLigaDatabase openDatabase(final Context context) {
        return OpenHelperManager.getHelper(context, PocketLigaDatabase.class);
    }

    public synchronized void closeDatabase() {
        OpenHelperManager.releaseHelper();
    }

    /**
     * Reads one row of the given entity by id, opening and closing the database around the query.
     * A missing row throws SQLException, which every caller handles as its fallback.
     */
    public <T> T getFromDB(final Class<T> type, final long id, final Context context) throws SQLException {
        final PocketLigaDatabase database = openDatabase(context);
        try {
            final T row = database.<T, Long>aquireDao(type).queryForId(id);
            if (row == null) {
                throw new SQLException("no " + type.getSimpleName() + " with id " + id);
            }
            return row;
        } finally {
            closeDatabase();
        }
    }
}
