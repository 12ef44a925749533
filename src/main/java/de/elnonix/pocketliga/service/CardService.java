/*
 * Synchronises the yellow and red card rows of one match with a freshly fetched remote list. The
 * base class upserts every remote card, reads back the stored cards of this match and deletes
 * stored ones that have no equal in the remote list. Equality for that deletion is decided by the
 * comparator here: cards with the same time, team, card type and player name count as the same
 * card. Afterwards only the card content URI is notified.
 */
package de.elnonix.pocketliga.service;

import com.google.common.collect.ImmutableList;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.entities.CardObject;
import de.elnonix.pocketliga.utils.CompareUtils;

import java.sql.SQLException;
import java.util.Comparator;
import java.util.List;

import lombok.SneakyThrows;

public class CardService extends DeletingBaseService {

	private final long matchId;

	public CardService(final long matchId, final List<CardObject> remoteCards) {
		super(remoteCards, CardObject.class);
		this.matchId = matchId;
	}

	@Override
	protected Comparator createComparator() {
		// The comparator sorts both lists for the base class's merge walk, so it must order cards
		// consistently; a zero result means the stored card is kept.
		return new Comparator<CardObject>() {
			@Override
			public int compare(final CardObject card1, final CardObject card2) {
				/* order is:
				 *  * time
				 *  * team id
				 *  * card type
				 *  * player name
				 */
				int rs = CompareUtils.compare(card1.time, card2.time);

				if (rs == 0) {
					rs = CompareUtils.compare(card1.teamId, card2.teamId);

					if (rs == 0) {
						// Card types are compared by enum ordinal, so reordering the enum changes
						// the sort order but not which cards match.
						rs = CompareUtils.compare(card1.cardType.ordinal(), card2.cardType.ordinal());

						if (rs == 0) {
							rs = card1.playerName.compareTo(card2.playerName);
						}
					}
				}
				return rs;
			}
		};
	}

	@Override
	@SneakyThrows
	protected List fetchEntriesPresentInDatabase(final PocketLigaDatabase database) {
		Dao<CardObject, Long> cardObjectDao = database.aquireDao(CardObject.class);
		QueryBuilder<CardObject, Long> queryBuilder = cardObjectDao.queryBuilder();
		// Limiting the query to this match keeps cards of other matches out of the deletion walk.
		queryBuilder.where().eq("match_id", matchId);
		return cardObjectDao.query(queryBuilder.prepare());
	}

	@Override
	protected List getNotificationUris() {
		return ImmutableList.of(ContentUris.contentUri(CardObject.class));
	}

	@Override
	protected int insertOrUpdateObjects(final List remoteList, final PocketLigaDatabase database) throws SQLException {
		Dao<CardObject, Long> cardObjectDao = database.aquireDao(CardObject.class);
		for (CardObject cardObject : (List<CardObject>) remoteList) {
			cardObjectDao.createOrUpdate(cardObject);
		}
		// Returns 1 whatever the list size, even for an empty list, so any successful run notifies
		// observers.
		return 1;
	}
}
