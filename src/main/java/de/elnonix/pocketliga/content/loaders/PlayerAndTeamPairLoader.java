/*
 * Loads one player and one team by their ids on a background thread and returns them together as a
 * pair. During loadInBackground it borrows the shared ORMLite database helper, gets a DAO for each
 * entity, runs two primary-key lookups, and gives the helper back in the finally block, so each
 * acquire is matched by one release.
 */
package de.elnonix.pocketliga.content.loaders;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.loader.content.AsyncTaskLoader;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.entities.PlayerObject;
import de.elnonix.pocketliga.entities.TeamObject;

import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerAndTeamPairLoader extends AsyncTaskLoader<Pair<PlayerObject, TeamObject>> {

    private static final Logger LOG = LoggerFactory.getLogger(PlayerAndTeamPairLoader.class.getSimpleName());

    private final long playerId;
    private final long teamId;

    public PlayerAndTeamPairLoader(@NonNull final Context context,
                                   final long playerId,
                                   final long teamId) {
        super(context);
        this.playerId = playerId;
        this.teamId = teamId;
    }

    @Override
    public Pair<PlayerObject, TeamObject> loadInBackground() {
        // The helper is taken per load. The releaseHelper call in finally balances it whether the
        // queries succeed or throw.
        final PocketLigaDatabase database = OpenHelperManager.getHelper(getContext(), PocketLigaDatabase.class);
        try {
            final Dao<PlayerObject, Long> playerDao = database.aquireDao(PlayerObject.class);
            final Dao<TeamObject, Long> teamDao = database.aquireDao(TeamObject.class);
            // queryForId returns null when no row has the id, so either slot of the pair can be
            // null even on success.
            final PlayerObject player = playerDao.queryForId(playerId);
            final TeamObject team = teamDao.queryForId(teamId);
            return Pair.create(player, team);
        } catch (final SQLException e) {
            LOG.error("error in database", e);
            // On a SQL error both slots are null, so a caller sees the same result as for two
            // missing rows. Only the log tells them apart.
            return Pair.create(null, null);
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }
}
