/*
 * Supplies the substitution specifics for a DeletingBaseService over one match. It orders entries
 * by time, then outgoing player, then incoming player. It reads the stored substitutions of
 * matchId ordered by time and _id. It names the content URI to notify and writes each given object
 * with createOrUpdate.
 */
package de.elnonix.pocketliga.service;

import android.net.Uri;

import com.google.common.collect.ImmutableList;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.entities.SubstitutionObject;
import de.elnonix.pocketliga.utils.CompareUtils;

import java.sql.SQLException;
import java.util.Comparator;
import java.util.List;

import lombok.SneakyThrows;

public class SubstitutionService extends DeletingBaseService<SubstitutionObject> {

	private final long matchId;

	public SubstitutionService(final long matchId, List<SubstitutionObject> substitutions) {
		super(substitutions, SubstitutionObject.class);
		this.matchId = matchId;
	}

	@Override
	protected Comparator<SubstitutionObject> createComparator() {
		return new Comparator<SubstitutionObject>() {

			@Override
			public int compare(SubstitutionObject object1, SubstitutionObject object2) {
				int compare = 0;
				// Each step falls through to the next key only on a tie. For example, two
				// substitutions at the same time with the same outgoing player are ordered by
				// their incoming player.
				if ((compare = CompareUtils.compare(object1.time, object2.time)) == 0) {
					if ((compare = object1.playerOut.compareTo(object2.playerOut)) == 0) {
						compare = object1.playerIn.compareTo(object2.playerIn);
					}
				}
				return compare;
			}
		};
	}

	@Override
	@SneakyThrows
	protected List<SubstitutionObject> fetchEntriesPresentInDatabase(PocketLigaDatabase db) {
		final Dao<SubstitutionObject, Long> substitutionDao = db.aquireDao(SubstitutionObject.class);
		final QueryBuilder<SubstitutionObject, Long> builder = substitutionDao.queryBuilder();
		builder.where().eq("match_id", matchId);
		// Rows at the same time are ordered by _id as a secondary key, which keeps the returned
		// order stable.
		builder.orderBy("time", true).orderBy("_id", true);
		return substitutionDao.query(builder.prepare());
	}

	@Override
	protected List<Uri> getNotificationUris() {
		return ImmutableList.of(ContentUris.contentUri(SubstitutionObject.class));
	}

	@Override
	protected int insertOrUpdateObjects(List<SubstitutionObject> objects, PocketLigaDatabase db) throws SQLException {

		final Dao<SubstitutionObject, Long> substitutionDao = db.aquireDao(SubstitutionObject.class);
		for (SubstitutionObject object : objects) {
			// No lookup of an existing row is done first, so whether this inserts or updates
			// depends only on the id the object already carries.
			substitutionDao.createOrUpdate(object);
		}
		// The return value is 1 whatever the number of objects written.
		return 1;
	}

}
