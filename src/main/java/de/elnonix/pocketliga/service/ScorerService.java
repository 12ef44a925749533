/*
 * Supplies the top-scorer specifics for a DeletingBaseService over one competition. It provides a
 * comparator keyed by player id and the stored rows whose league_id equals competitionId. It also
 * gives the content URI to notify and the write step. The write step reuses the surrogate ids of
 * existing rows and stores each scorer's player and team rows alongside it.
 */
package de.elnonix.pocketliga.service;

import android.net.Uri;

import com.google.common.collect.ImmutableList;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.entities.PlayerObject;
import de.elnonix.pocketliga.entities.TeamObject;
import de.elnonix.pocketliga.entities.TopScorerObject;
import de.elnonix.pocketliga.utils.CompareUtils;

import java.sql.SQLException;
import java.util.Comparator;
import java.util.List;

import lombok.SneakyThrows;

public class ScorerService extends DeletingBaseService<TopScorerObject> {

	private final long competitionId;

	public ScorerService(List<TopScorerObject> scorerTable, long competitionId) {
		super(scorerTable, TopScorerObject.class);
		this.competitionId = competitionId;
	}

	@Override
	protected Comparator<TopScorerObject> createComparator() {
		return new Comparator<TopScorerObject>() {

			@Override
			public int compare(TopScorerObject object1, TopScorerObject object2) {
				// Only the player id is compared. Two entries for the same player compare equal
				// even if their team or points differ.
				return CompareUtils.compare(object1.playerId, object2.playerId);
			}
		};
	}

	@Override
	@SneakyThrows
	protected List<TopScorerObject> fetchEntriesPresentInDatabase(PocketLigaDatabase db) {
		final Dao<TopScorerObject,Long> topScorerTable = db.aquireDao(TopScorerObject.class);
		final QueryBuilder<TopScorerObject, Long> topScorerQueryBuilder = topScorerTable.queryBuilder();
		// Limits the stored set to this service's competition, so rows of other competitions are
		// never part of the comparison.
		topScorerQueryBuilder.where().eq("league_id", competitionId);
		final PreparedQuery<TopScorerObject> preparedQuery = topScorerQueryBuilder.prepare();
		return topScorerTable.query(preparedQuery);
	}

	@Override
	protected List<Uri> getNotificationUris() {
		return ImmutableList.of(ContentUris.contentUri(TopScorerObject.class));
	}

	@Override
	protected int insertOrUpdateObjects(List<TopScorerObject> objects, PocketLigaDatabase db) throws SQLException {

		final Dao<TopScorerObject,Long> topScorerTable = db.aquireDao(TopScorerObject.class);
		final Dao<PlayerObject,Long> playerTable = db.aquireDao(PlayerObject.class);
		final Dao<TeamObject,Long> teamTable = db.aquireDao(TeamObject.class);
		for (TopScorerObject object : objects) {
			final QueryBuilder<TopScorerObject, Long> topScorerQueryBuilder = topScorerTable.queryBuilder();
			// Finds a stored row for the same player, team and league. Copying its surrogateId
			// makes createOrUpdate update that row instead of inserting a second one. For example,
			// if player 7 of team 3 in league 1 is stored with surrogateId 40, the incoming object
			// gets 40 and overwrites it.
			topScorerQueryBuilder.where().eq("player_id", object.playerId).and().eq("team_id", object.teamId).and()
					.eq("league_id", object.competitionId);
			final PreparedQuery<TopScorerObject> preparedQuery = topScorerQueryBuilder.prepare();
			final TopScorerObject topScorerObject = topScorerTable.queryForFirst(preparedQuery);
			if( topScorerObject != null ) {
				object.surrogateId = topScorerObject.surrogateId;
			}

			// Player and team rows are written before the scorer row that refers to them, creating
			// or updating each by its own id.
			playerTable.createOrUpdate(object.playerObject);

			teamTable.createOrUpdate(object.teamObject);

			topScorerTable.createOrUpdate(object);
		}

		// The return value is 1 whatever the number of objects written, including none.
		return 1;
	}

}
