/*
 * Persists the live-ticker phrases of one match. The stored phrases are read by match_id and
 * sorted by phrase id. Each incoming phrase is written with create-or-update, and the PhraseObject
 * content URI is reported for notification.
 */
package de.elnonix.pocketliga.service;

import android.net.Uri;

import com.google.common.collect.ImmutableList;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.entities.PhraseObject;
import de.elnonix.pocketliga.utils.CompareUtils;

import java.sql.SQLException;
import java.util.Comparator;
import java.util.List;

public class LivetickerService extends DeletingBaseService<PhraseObject> {

    /**
     * Limits the database read to the phrases belonging to this match.
     */
    private final long matchId;

    public LivetickerService(long matchId, List<PhraseObject> aEntities) {
        super(aEntities, PhraseObject.class);
        this.matchId = matchId;
    }

    /**
     * Orders phrases by ascending id through CompareUtils.
     */
    @Override
    protected Comparator<PhraseObject> createComparator() {
        return new Comparator<PhraseObject>() {
            @Override
            public int compare(PhraseObject lhs, PhraseObject rhs) {
                return CompareUtils.compare(lhs.id, rhs.id);
            }
        };
    }

    /**
     * Returns every stored phrase whose match_id equals this service's match.
     */
    @Override
    protected List<PhraseObject> fetchEntriesPresentInDatabase(PocketLigaDatabase database) throws SQLException {
        Dao<PhraseObject, Long> lineUpDao = database.aquireDao(PhraseObject.class);
        QueryBuilder<PhraseObject, Long> lineupBuilder = lineUpDao.queryBuilder();
        lineupBuilder.where().eq("match_id", this.matchId);
        return lineUpDao.query(lineupBuilder.prepare());
    }

    @Override
    protected List<Uri> getNotificationUris() {
        return ImmutableList.of(ContentUris.contentUri(PhraseObject.class));
    }

    /**
     * Writes each phrase with create-or-update and returns 1 regardless of how many were written.
     */
    @Override
    protected int insertOrUpdateObjects(List<PhraseObject> entities, PocketLigaDatabase database)
            throws SQLException {
        Dao<PhraseObject, Long> phraseDao = database.aquireDao(PhraseObject.class);
        for (PhraseObject phrase : entities) {
            phraseDao.createOrUpdate(phrase);
        }
        return 1;
    }

}
