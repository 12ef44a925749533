/*
 * Persists one match together with all of its detail data. The base service works on a one-element
 * list, and the stored counterpart is looked up by the match's id. Writing keeps the stored
 * groupmatchday value, saves the match, and inserts the teams only if they are missing. It then
 * runs the child services in turn for lineup, substitutions, phrases, cards, goals and referee,
 * each scoped to this match's id.
 */
package de.elnonix.pocketliga.service;

import android.net.Uri;

import com.google.common.collect.ImmutableList;
import com.j256.ormlite.dao.Dao;

import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.entities.MatchDayObject;
import de.elnonix.pocketliga.entities.TeamObject;
import de.elnonix.pocketliga.utils.CompareUtils;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MatchService extends DeletingBaseService<MatchDayObject> {
    private static final Logger LOG = LoggerFactory.getLogger(MatchService.class.getSimpleName());

    /**
     * Taken from the entity at construction and used to look up its stored row.
     */
    private final long matchId;

    public MatchService(MatchDayObject aEntity) {
        super(Collections.singletonList(aEntity), MatchDayObject.class);
        this.matchId = aEntity.id;
    }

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
     * Yields a list of zero or one element, depending on whether a row with this match's id
     * exists.
     */
    @Override
    protected List<MatchDayObject> fetchEntriesPresentInDatabase(PocketLigaDatabase database) throws SQLException {
        Dao<MatchDayObject, Long> dao = database.aquireDao(MatchDayObject.class);
        MatchDayObject match = dao.queryForId(this.matchId);
        if (match != null) {
            return Collections.singletonList(match);
        }
        return Collections.emptyList();
    }

    @Override
    protected List<Uri> getNotificationUris() {
        return ImmutableList.of(ContentUris.contentUri(MatchDayObject.class));
    }

    @Override
    protected int insertOrUpdateObjects(List<MatchDayObject> tObjects, PocketLigaDatabase database)
            throws SQLException {
        // The constructor always wraps exactly one entity, so index 0 is the only element.
        MatchDayObject matchDayObject = tObjects.get(0);
        Dao<MatchDayObject, Long> dao = database.aquireDao(MatchDayObject.class);
        // Copies groupmatchday from the stored row, so the incoming object cannot overwrite it. A
        // match that is not yet stored keeps its own value.
        MatchDayObject existingMatch = dao.queryForId(matchDayObject.id);
        if (existingMatch != null) {
            matchDayObject.groupmatchday = existingMatch.groupmatchday;
        }
        dao.createOrUpdate(matchDayObject);
        Dao<TeamObject, Long> teamDao = database.aquireDao(TeamObject.class);
        // Unlike the create-or-update used for match days elsewhere, createIfNotExists leaves
        // already stored team rows unchanged.
        teamDao.createIfNotExists(matchDayObject.team1);
        teamDao.createIfNotExists(matchDayObject.team2);


        // The child services run only after the match row is written, one after another within
        // this call, and each receives this match's id and its matching detail list.
        long mId = matchDayObject.id;
        new LineupService(mId, matchDayObject.lineup).handle();
        new SubstitutionService(mId, matchDayObject.substitutions).handle();
        new LivetickerService(mId, matchDayObject.phrases).handle();
        new CardService(mId, matchDayObject.cards).handle();
        new GoalService(mId, matchDayObject.goals).handle();
        new RefereeService(mId, matchDayObject.referee).handle();

        return 1;
    }
}
