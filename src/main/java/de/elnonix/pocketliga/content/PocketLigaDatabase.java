/*
 * Opens the app's SQLite database through OrmLite, creating one table per entity from the
 * provider's list and seeding a default league. Any version change, up or down, drops every table,
 * clears the competitions' last-fetched time and runs creation again, so stored data is discarded
 * rather than migrated.
 */
package de.elnonix.pocketliga.content;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import de.elnonix.pocketliga.entities.LeagueObject;

import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PocketLigaDatabase extends OrmLiteSqliteOpenHelper {
    private static final Logger LOG = LoggerFactory.getLogger(PocketLigaDatabase.class.getSimpleName());
    public static final String  DATABASE_NAME    = "pocketliga.db";
    /**
     * Raising this number makes existing installs drop and rebuild all tables the next time the
     * database is opened.
     */
    public static final int     DATABASE_VERSION = 51;

    public PocketLigaDatabase(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    private void addDefaultLeagueToDatabase(final SQLiteDatabase db, final ConnectionSource cs) throws SQLException {
        LeagueObject bundesliga = createDefaultLeagueObject();

        Dao<LeagueObject, Long> dao = aquireDao(LeagueObject.class);
        // createOrUpdate inserts the league, or updates the row with the same id if one exists.
        dao.createOrUpdate(bundesliga);
    }

    private LeagueObject createDefaultLeagueObject() {
        LeagueObject bundesliga = new LeagueObject.Builder("bundesliga1", 20110721, "Bundesliga", "BL", "2774518", 12L).build();
        bundesliga.relegationFocus = 1122L;
        bundesliga.relegationDays = 2;
        return bundesliga;
    }

    public <T, ID> Dao<T, ID> aquireDao(final Class<T> clazz) throws SQLException {
        // Builds the DAO on the helper's own connection source.
        return DaoManager.createDao(getConnectionSource(), clazz);
    }

    @Override
    public void onCreate(final SQLiteDatabase db, final ConnectionSource cs) {
        try {
            // The loop sits inside one try, so an SQLException stops creation of the remaining
            // tables and skips the default league; the error is only printed.
            for (Class<?> classToCreate : PocketLigaContentProvider.getEntityClasses()) {
                TableUtils.createTableIfNotExists(cs, classToCreate);
            }

            addDefaultLeagueToDatabase(db, cs);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Takes the same path as an upgrade, so a downgrade also drops and recreates every table.
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final ConnectionSource cs, final int oldVersion, final int newVersion) {
        for (Class<?> classToCreate : PocketLigaContentProvider.getEntityClasses()) {
            try {
                // Each drop has its own try and is told to ignore errors, so a missing table does
                // not stop the others from being dropped.
                TableUtils.dropTable(cs, classToCreate, true);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // The stored last-fetched time for competitions is cleared together with the tables,
        // before they are recreated empty apart from the default league.
        PocketLigaPreferences.getInstance().resetCompetitionsLastFetchedTime();
        onCreate(db, cs);
    }
}
