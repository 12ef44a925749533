/*
 * Persists the goals of a single match through the base service's hooks. Existing goals are read
 * with a filter on the match_id column, and goals are ordered by time and then by score. Each
 * incoming goal is written with create-or-update, and the GoalObject content URI is reported for
 * change notification.
 */
package de.elnonix.pocketliga.service;

import android.net.Uri;

import com.google.common.collect.ImmutableList;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.entities.GoalObject;
import de.elnonix.pocketliga.utils.CompareUtils;

import java.sql.SQLException;
import java.util.Comparator;
import java.util.List;

public class GoalService extends DeletingBaseService<GoalObject> {

    /**
     * Set once at construction; it scopes the database read to this match's goals only.
     */
    private final long matchId;

    public GoalService(long matchId, List<GoalObject> aEntities) {
        super(aEntities, GoalObject.class);
        this.matchId = matchId;
    }

    /**
     * Sorts by time first. Two goals with equal times are then ordered by their scoreAtCurrentTime
     * values, so the result stays deterministic when times collide.
     */
    @Override
    protected Comparator<GoalObject> createComparator() {
        return new Comparator<GoalObject>() {
            @Override
            public int compare(GoalObject lhs, GoalObject rhs) {
                int timeCompare = CompareUtils.compare(lhs.time, rhs.time);
                if (timeCompare == 0) {
                    return lhs.scoreAtCurrentTime.compareTo(rhs.scoreAtCurrentTime);
                } else {
                    return timeCompare;
                }
            }
        };
    }

    /**
     * Returns only the rows whose match_id equals this service's match, so goals of other matches
     * are never part of the set.
     */
    @Override
    protected List<GoalObject> fetchEntriesPresentInDatabase(PocketLigaDatabase database) throws SQLException {
        Dao<GoalObject, Long> goalDao = database.aquireDao(GoalObject.class);
        QueryBuilder<GoalObject, Long> goalBuilder = goalDao.queryBuilder();
        goalBuilder.where().eq("match_id", this.matchId);
        return goalDao.query(goalBuilder.prepare());
    }

    @Override
    protected List<Uri> getNotificationUris() {
        return ImmutableList.of(ContentUris.contentUri(GoalObject.class));
    }

    /**
     * Writes every incoming goal with create-or-update and returns 1 regardless of the list size.
     */
    @Override
    protected int insertOrUpdateObjects(List<GoalObject> entities, PocketLigaDatabase database)
            throws SQLException {
        Dao<GoalObject, Long> goalDao = database.aquireDao(GoalObject.class);
        for (GoalObject goal : entities) {
            goalDao.createOrUpdate(goal);
        }
        return 1;
    }

}
