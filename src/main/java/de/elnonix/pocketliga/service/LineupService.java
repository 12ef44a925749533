/*
 * Persists the lineup of one match and makes sure each listed player has a player row. The stored
 * entries are read by match_id and ordered by player id. Writing happens inside one database
 * transaction: each entry is matched to an existing row by match, team and player, so that row is
 * updated rather than duplicated. Any player not yet known gets a minimal record built from the
 * lineup entry's id and name.
 */
package de.elnonix.pocketliga.service;

import android.net.Uri;

import com.google.common.collect.ImmutableList;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;

import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.entities.LineUpObject;
import de.elnonix.pocketliga.entities.PlayerObject;
import de.elnonix.pocketliga.utils.CompareUtils;

import java.sql.SQLException;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.apache.commons.lang3.StringUtils;

public class LineupService extends DeletingBaseService<LineUpObject> {

    /**
     * Identifies the match whose lineup rows are read back from the database.
     */
    private final long matchId;

    public LineupService(long matchId, List<LineUpObject> aEntities) {
        super(aEntities, LineUpObject.class);
        this.matchId = matchId;
    }

    /**
     * Orders lineup entries by ascending player id.
     */
    @Override
    protected Comparator<LineUpObject> createComparator() {
        return new Comparator<LineUpObject>() {
            @Override
            public int compare(LineUpObject lhs, LineUpObject rhs) {
                return CompareUtils.compare(lhs.playerId, rhs.playerId);
            }
        };
    }

    @Override
    protected List<LineUpObject> fetchEntriesPresentInDatabase(PocketLigaDatabase database) throws SQLException {
        Dao<LineUpObject, Long> lineUpDao = database.aquireDao(LineUpObject.class);
        QueryBuilder<LineUpObject, Long> lineupBuilder = lineUpDao.queryBuilder();
        lineupBuilder.where().eq("match_id", this.matchId);
        return lineUpDao.query(lineupBuilder.prepare());
    }

    @Override
    protected List<Uri> getNotificationUris() {
        return ImmutableList.of(ContentUris.contentUri(LineUpObject.class));
    }

    /**
     * The whole loop runs in a single ORMLite transaction. An SQLException thrown inside rolls
     * back every lineup and player row written so far, and the exception then propagates to the
     * caller.
     */
    @Override
    protected int insertOrUpdateObjects(final List<LineUpObject> objectList,
                                        final PocketLigaDatabase db) throws SQLException {
        return TransactionManager.callInTransaction(db.getConnectionSource(), new Callable
                <Integer>() {
            @Override
            public Integer call() throws SQLException {
                Dao<LineUpObject, Long> dao = db.aquireDao(LineUpObject.class);
                Dao<PlayerObject, Long> playerDao = db.aquireDao(PlayerObject.class);
                QueryBuilder<LineUpObject, Long> qb = dao.queryBuilder();
                for (LineUpObject lineUpObject : objectList) {
                    qb.where().eq("match_id", lineUpObject.matchId).and()
                            .eq("team_id", lineUpObject.teamId).and()
                            .eq("player_id", lineUpObject.playerId);
                    // reuse the stored surrogate id so the existing row gets updated
                    LineUpObject found = dao.queryForFirst(qb.prepare());
                    // With no matching row, the surrogate id is left as it came in, and
                    // createOrUpdate stores the entry as a new row.
                    if (found != null) {
                        lineUpObject.surrogateId = found.surrogateId;
                    }
                    dao.createOrUpdate(lineUpObject);
                    // Creates a player only when none with this id exists yet, so an existing
                    // player record is never overwritten by the thinner data derived here.
                    if(!playerDao.idExists(lineUpObject.playerId)) {
                        PlayerObject playerObject = new PlayerObject();
                        playerObject.id = lineUpObject.playerId;
                        // Both image URLs are built from the numeric player id. Locale.ENGLISH
                        // keeps the %d digits ASCII whatever the device locale is.
                        playerObject.imageUrl = String.format(Locale.ENGLISH,
                                "http://static.weltsport.net/gfx/person/m/%d.jpg", playerObject.id);
                        playerObject.imageUrlLarge = String.format(Locale.ENGLISH,
                                "http://static.weltsport.net/gfx/person/l/%d.jpg", playerObject.id);
                        // A null player name becomes an empty string before splitting, which
                        // yields an empty array. For example, "A B C" splits into the first name
                        // "A" and the last name "B C".
                        String[] name = StringUtils.split(StringUtils.defaultString(lineUpObject.playerName), ' ');
                        // A last name is set only when there are at least two tokens; all tokens
                        // after the first are rejoined with single spaces.
                        if (name.length > 1) {
                            String[] lastname = new String[name.length - 1];
                            System.arraycopy(name, 1, lastname, 0, name.length - 1);
                            playerObject.lastName = StringUtils.join(lastname, ' ');
                        }
                        // A single-token name sets only the first name. An empty name leaves both
                        // fields unset.
                        if (name.length > 0) {
                            playerObject.firstName = name[0];
                        }
                        playerDao.createIfNotExists(playerObject);
                    }
                }
                return 1;
            }
       });
    }
}
