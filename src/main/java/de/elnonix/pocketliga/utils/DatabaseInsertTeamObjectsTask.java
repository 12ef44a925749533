/*
 * Stores a batch of teams and records, in one transaction, that exactly these teams belong to the
 * selected league. Each team is upserted and gets a CompetitionTeam link row for the league if
 * none exists. Afterwards, links from this league to teams outside the batch are deleted, while
 * the team rows themselves stay. The Boolean result reports whether the transaction committed, and
 * only a committed run notifies observers of the team content URI.
 */
package de.elnonix.pocketliga.utils;

import android.content.ContentResolver;
import android.os.AsyncTask;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.entities.CompetitionTeam;
import de.elnonix.pocketliga.entities.TeamObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseInsertTeamObjectsTask extends AsyncTask<TeamObject, Void, Boolean> {

    private static final Logger LOG = LoggerFactory.getLogger(DatabaseInsertTeamObjectsTask.class.getSimpleName());

    private final PocketLigaDatabase database;
    private final ContentResolver contentResolver;
    private final long selectedLeagueId;

    public DatabaseInsertTeamObjectsTask(final PocketLigaDatabase pocketLigaDatabase,
                                         final ContentResolver contentResolver,
                                         final long selectedLeagueId) {
        this.database = pocketLigaDatabase;
        this.contentResolver = contentResolver;
        this.selectedLeagueId = selectedLeagueId;
    }

    /**
     * Looks up the link row by league and team id and creates one only when none is found, so
     * repeated runs never add a second link for the same pair.
     */
    private void createCompetitionTeamObjectIfNeeded(final Dao competitionTeamDao, final TeamObject teamObject) throws SQLException {
        final QueryBuilder<CompetitionTeam, String> queryBuilder =
                competitionTeamDao.queryBuilder();

        final Where where = queryBuilder.where();
        where.eq("league_id", selectedLeagueId).and().eq("team_id", teamObject.id);

        final CompetitionTeam foundCompetitionTeam =
                (CompetitionTeam) competitionTeamDao.queryForFirst(queryBuilder.prepare());

        // Seems that we do not have the information in our database. So record it!
        if (foundCompetitionTeam == null) {
            final CompetitionTeam competitionTeam = new CompetitionTeam();
            competitionTeam.leagueId = selectedLeagueId;
            competitionTeam.teamId = teamObject.id;

            competitionTeamDao.create(competitionTeam);
        }
    }

    @Override
    protected Boolean doInBackground(final TeamObject... params) {
        try {
            // callInTransaction passes the callable's Boolean through. An SQLException inside
            // rolls back every upsert, link and deletion of this run and ends in the catch below,
            // which returns false.
            return (Boolean) TransactionManager.callInTransaction(database.getConnectionSource(), new Callable() {
                @Override
                public Boolean call() throws SQLException {
                    final Dao competitionTeamDao = database.aquireDao(CompetitionTeam.class);
                    final Dao teamObjectDao = database.aquireDao(TeamObject.class);

                    // createOrUpdate keeps a single row per team id,
                    // so no duplicated team objects are stored.
                    final List<Long> idsList = new ArrayList<Long>(params.length);
                    for (final TeamObject teamObject : params) {
                        teamObjectDao.createOrUpdate(teamObject);
                        idsList.add(teamObject.id);

                        createCompetitionTeamObjectIfNeeded(competitionTeamDao, teamObject);
                    }

                    // Deletes this league's links whose team id is not in idsList. Example: with
                    // links to teams 1, 2 and 3 and a batch of 2, 3 and 4, the loop adds a link
                    // for 4, this deletes the link for 1, and team 1's TeamObject row stays in
                    // place.
                    final DeleteBuilder<CompetitionTeam, String> deleteBuilder =
                            competitionTeamDao.deleteBuilder();

                    final Where where = deleteBuilder.where();
                    where.notIn("team_id", idsList).and().eq("league_id", selectedLeagueId);
                    competitionTeamDao.delete(deleteBuilder.prepare());

                    // indicate that all inserts were successful!
                    return true;
                }
            });
        } catch (final SQLException e) {
            // indicate that errors occur during insertion!
            LOG.error("Error inserting team objects into database.", e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(final Boolean wereInsertionsSuccessfull) {
        // Notify only if the inserts were successful!
        if (Boolean.TRUE.equals(wereInsertionsSuccessfull))
            contentResolver.notifyChange(ContentUris.contentUri(TeamObject.class), null);
    }

}
