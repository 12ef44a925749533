package de.elnonix.pocketliga.service;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import de.elnonix.pocketliga.app.PocketLigaApplication;
import de.elnonix.pocketliga.content.DatabaseUtils;
import de.elnonix.pocketliga.entities.RefereeObject;

import java.sql.SQLException;
import java.util.List;

import lombok.SneakyThrows;

/**
 * Reconciles the stored referee of one match with the one parsed from JSON, leaving at most one
 * row per match.
 */
public class RefereeService {

	private final long matchIdFromJson;
	private final RefereeObject refereeFromJson;

	public RefereeService(long matchIdFromJson, RefereeObject refereeFromJson) {
		this.matchIdFromJson = matchIdFromJson;
		this.refereeFromJson = refereeFromJson;
	}

	private void copyPropertiesFromJson(RefereeObject refereeObjectFromDB) {
		refereeObjectFromDB.refereeId = refereeFromJson.refereeId;
		refereeObjectFromDB.matchId = refereeFromJson.matchId;
		refereeObjectFromDB.name = refereeFromJson.name;
		refereeObjectFromDB.largeUrl = refereeFromJson.largeUrl;
	}

	/**
	 * SneakyThrows lets a SQLException escape without being declared.
	 */
	@SneakyThrows
	private void deleteAllRefereesForMatch(Dao<RefereeObject, Long> refereeDao, long matchId) {
		DeleteBuilder<RefereeObject, Long> deleteBuilder = refereeDao.deleteBuilder();
		Where<RefereeObject, Long> where = deleteBuilder.where();
		where.eq("match_id", matchId);
		refereeDao.delete(deleteBuilder.prepare());
	}

	private void insertReferee(Dao<RefereeObject, Long> refereeDao) throws SQLException {
		RefereeObject newRefereeObject = new RefereeObject();
		copyPropertiesFromJson(newRefereeObject);
		refereeDao.createOrUpdate(newRefereeObject);
	}

	private void updateDBReferee(Dao<RefereeObject, Long> refereeDao, RefereeObject refereeObjectFromDB) throws SQLException {
		copyPropertiesFromJson(refereeObjectFromDB);
		refereeDao.createOrUpdate(refereeObjectFromDB);
	}

	public void handle() throws SQLException {

		Dao<RefereeObject, Long> refereeDao = DatabaseUtils.getInstance().openDatabase(PocketLigaApplication.getAppContext()).aquireDao(RefereeObject.class);

		// Only this branch uses matchIdFromJson. The other branch keys on refereeFromJson.matchId.
		if (refereeFromJson == null) {

			// If the json returns no Referee, delete all Referees for that given match!
			deleteAllRefereesForMatch(refereeDao, matchIdFromJson);
		} else {

			QueryBuilder<RefereeObject, Long> queryBuilder = refereeDao.queryBuilder();
			Where<RefereeObject, Long> where = queryBuilder.where();
			where.eq("match_id", refereeFromJson.matchId);

			final List<RefereeObject> refereesFromDatabase = refereeDao.query(queryBuilder.prepare());

			if (!refereesFromDatabase.isEmpty()) {

				if (refereesFromDatabase.size() == 1) {

					// If there is exactly one entry in the database, check if it's the same referee
					RefereeObject entryFromDatabase = refereesFromDatabase.get(0);

					// The same referee keeps its existing row, and the return skips the insert.
					if (entryFromDatabase.refereeId == refereeFromJson.refereeId) {

						// If it's the same referee, just update the database entry!
						updateDBReferee(refereeDao, entryFromDatabase);
						return;
					} else {

						// If it's another referee, just delete the existing referee from the database!
						refereeDao.delete(entryFromDatabase);
					}
				} else {

					// If there are multiple entries in the database, delete all referees for that match!
					deleteAllRefereesForMatch(refereeDao, refereeFromJson.matchId);
				}
			}

			// This is reached when there was no row, a different referee was removed, or several
			// rows were deleted. A fresh object is written in each case.
			insertReferee(refereeDao);
		}
	}
}
