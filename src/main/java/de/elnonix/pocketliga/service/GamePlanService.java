/*
 * Serves as the base for services that store a list of match days. It sorts them by id, and its
 * insert hook writes each match day and both of its teams with create-or-update. Any team rows
 * already stored are overwritten with the incoming team data.
 */
package de.elnonix.pocketliga.service;

import com.j256.ormlite.dao.Dao;

import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.entities.MatchDayObject;
import de.elnonix.pocketliga.entities.TeamObject;
import de.elnonix.pocketliga.utils.CompareUtils;

import java.sql.SQLException;
import java.util.Comparator;
import java.util.List;

public abstract class GamePlanService<T> extends DeletingBaseService<MatchDayObject> {
    public GamePlanService(List<MatchDayObject> aEntities) {
        super(aEntities, MatchDayObject.class);
    }

    /**
     * Orders match days by ascending id, delegating the comparison of the two ids to CompareUtils.
     */
    @Override
    protected Comparator<MatchDayObject> createComparator() {
        return new Comparator<MatchDayObject>() {
            @Override
            public int compare(MatchDayObject lhs, MatchDayObject rhs) {
                return CompareUtils.compare(lhs.id, rhs.id);
            }
        };
    }

    /**
     * For each match day, the match row is written first and then its two teams, so changed team
     * details replace the stored rows. The method returns 1 however many match days were written.
     */
    @Override
    protected int insertOrUpdateObjects(List<MatchDayObject> tObjects, PocketLigaDatabase database)
            throws SQLException {
        Dao<MatchDayObject, Long> matchDao = database.aquireDao(MatchDayObject.class);
        Dao<TeamObject, Long> teamDao = database.aquireDao(TeamObject.class);
        for(MatchDayObject matchDay: tObjects) {
            matchDao.createOrUpdate(matchDay);
            teamDao.createOrUpdate(matchDay.team1);
            teamDao.createOrUpdate(matchDay.team2);
        }
        return 1;
    }

}
