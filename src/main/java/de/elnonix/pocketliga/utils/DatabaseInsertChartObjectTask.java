/*
 * Writes a batch of chart rows for one league and chart type in a single transaction, then prunes
 * stored rows of that league and type that the batch no longer contains. doInBackground first
 * upserts each row's team. It then sets each chart row's league and type, reuses the id of any
 * existing row for the same league, type and team, and upserts the row. listAdjustments then
 * deletes the leftovers. onPostExecute tells observers of the chart content URI to reload.
 */
package de.elnonix.pocketliga.utils;

import android.content.ContentResolver;
import android.os.AsyncTask;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.entities.ChartObject;
import de.elnonix.pocketliga.entities.TeamObject;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseInsertChartObjectTask extends AsyncTask<ChartObject, Void, Void> {

    private static final Logger LOG = LoggerFactory.getLogger(DatabaseInsertChartObjectTask.class.getSimpleName());

    private final PocketLigaDatabase database;
    private final ContentResolver contentResolver;
    private final ChartObject.ChartType selectedChartType;
    private final long currentLeagueId;

    public DatabaseInsertChartObjectTask(final PocketLigaDatabase pocketLigaDatabase,
                                         final ContentResolver contentResolver,
                                         final ChartObject.ChartType selectedChartType,
                                         final long currentLeagueId) {
        this.database = pocketLigaDatabase;
        this.contentResolver = contentResolver;
        this.selectedChartType = selectedChartType;
        this.currentLeagueId = currentLeagueId;
    }

    /**
     * Loads every stored row of the current league and the selected chart type, ordered by
     * group_header and then sort. The ordering has no effect on which rows listAdjustments
     * removes.
     */
    private List<ChartObject> getDBObjectsSortedProperly(final Dao chartObjectDao)
            throws SQLException {
        final QueryBuilder<ChartObject, String> queryBuilder =
                chartObjectDao.queryBuilder();

        final Where where = queryBuilder.where();
        where.eq("league_id", currentLeagueId);
        where.and();
        where.eq("type", selectedChartType.index);

        queryBuilder.orderBy("group_header", true).orderBy("sort", true);

        return chartObjectDao.query(queryBuilder.prepare());
    }

    /**
     * Deletes each stored row whose surrogate id belongs to none of the new objects, such as the
     * row of a team that dropped out of the chart. The new objects hold their row's id once
     * written.
     */
    private void listAdjustments(final List<ChartObject> databaseList,
                                 final ChartObject[] chartObjects,
                                 final Dao chartObjectDao)
            throws SQLException {
        final Set<Long> newSurrogateIds = new HashSet<>();

        for (final ChartObject newChartObject : chartObjects) {
            newSurrogateIds.add(newChartObject.surrogateId);
        }

        final Iterator<ChartObject> iter = databaseList.iterator();

        while (iter.hasNext()) {
            final ChartObject currentCharObject = iter.next();
            // Example: stored ids 5, 6 and 7 against new ids 5 and 7 delete only row 6.
            if (!newSurrogateIds.contains(currentCharObject.surrogateId)) {
                chartObjectDao.delete(currentCharObject);
            }
        }
    }

    @Override
    protected Void doInBackground(final ChartObject... params) {
        try {
            // Team upserts, chart upserts and deletions share one transaction, so an SQLException
            // rolls all of them back and is only logged below.
            TransactionManager.callInTransaction(database.getConnectionSource(), new Callable() {
                @Override
                public Object call() throws SQLException {
                    final Dao teamObjectDao = database.aquireDao(TeamObject.class);

                    // Teams are upserted before the chart rows that refer to them.
                    for (final ChartObject chartObject : params) {
                        teamObjectDao.createOrUpdate(chartObject.team);
                    }

                    final Dao chartObjectDao = database.aquireDao(ChartObject.class);

                    for (final ChartObject chartObject : params) {
                        // Ensuring that all objects that get inserted are of the correct type
                        // league and such. (Inhibit that wrong objects get into the database)
                        if (chartObject.leagueId <= 0) {
                            chartObject.leagueId = currentLeagueId;
                        }

                        chartObject.type = selectedChartType.index;

                        // Looks up an existing row for the same league, type and team. Copying its
                        // surrogate id makes the createOrUpdate below update that row instead of
                        // adding a second row for the team.
                        QueryBuilder<ChartObject, String> queryBuilder =
                                chartObjectDao.queryBuilder();

                        Where<ChartObject, String> where = queryBuilder.where();

                        where.eq("league_id", chartObject.leagueId).and()
                                .eq("type", chartObject.type).and()
                                .eq("team_id", chartObject.team.id);

                        ChartObject oldOne = (ChartObject) chartObjectDao.queryForFirst(queryBuilder.prepare());

                        if (oldOne != null) {
                            chartObject.surrogateId = oldOne.surrogateId;
                        }

                        // updates the existing row when the surrogate id is known, creates it otherwise
                        chartObjectDao.createOrUpdate(chartObject);
                    }

                    // Remove stale rows when the database holds a different number of entries
                    final List<ChartObject> chartObjectsInDb = getDBObjectsSortedProperly(chartObjectDao);

                    // Example: 18 stored rows against 17 passed objects trigger the deletion pass,
                    // while 17 against 17 skip it.
                    if (chartObjectsInDb.size() != params.length) {
                        listAdjustments(chartObjectsInDb, params, chartObjectDao);
                    }

                    return null;
                }
            });
        } catch (final SQLException e) {
            LOG.error(e.getClass().getSimpleName(), e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(final Void aVoid) {
        // Runs on the main thread after doInBackground and notifies observers of the chart content
        // URI whether or not the transaction committed.
        contentResolver.notifyChange(ContentUris.contentUri(ChartObject.class), null);
    }
}
