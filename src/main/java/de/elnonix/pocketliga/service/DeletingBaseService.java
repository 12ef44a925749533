/*
 * Base for synchronising one table with a remote list. handle runs inside one transaction: the
 * subclass upserts every remote item, then reads back the matching database rows. If the counts
 * differ, it sorts copies of both lists with the subclass comparator and deletes each database row
 * that has no equal in the remote list. Observers of the subclass's URIs are notified after the
 * database is closed, and only if the reported change count is positive.
 */
package de.elnonix.pocketliga.service;

import android.net.Uri;

import com.google.common.collect.Lists;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import de.elnonix.pocketliga.app.PocketLigaApplication;
import de.elnonix.pocketliga.content.DatabaseUtils;
import de.elnonix.pocketliga.content.PocketLigaDatabase;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DeletingBaseService<T> {

	private static final Logger LOG = LoggerFactory.getLogger(DeletingBaseService.class.getSimpleName());

	private final List remoteList;
	private final Class typeClass;

	public DeletingBaseService(final List remoteList, final Class typeClass) {
		this.remoteList = remoteList;
		this.typeClass = typeClass;
	}

	protected abstract int insertOrUpdateObjects(List<T> items, final PocketLigaDatabase database) throws SQLException;

	protected abstract List<T> fetchEntriesPresentInDatabase(final PocketLigaDatabase database) throws SQLException;

	protected abstract Comparator<T> createComparator();

	protected abstract List<Uri> getNotificationUris();

	/**
	 * Returns 1 for a deleted row and 0 when the delete throws, so a failed delete is counted as
	 * nothing instead of aborting the transaction.
	 */
	private int delete(final Object item, final Dao objectDao) {
		try {
			Object id = objectDao.extractId(item);
			objectDao.deleteById(id);
			return 1;
		} catch (SQLException e) {
			return 0;
		}
	}

	/**
	 * Deletes every element from nextObject to the end, recursing once per element and adding up
	 * the deletions.
	 */
	private int deleteAllFromIndex(final List list, int nextObject, final Dao dao, int deletedObjects) {
		if (nextObject < list.size()) {
			return deleteAllFromIndex(list, nextObject + 1, dao, deletedObjects + delete(list.get(nextObject), dao));
		} else {
			return deletedObjects;
		}
	}

	// walks both sorted lists and deletes the left entries that have no match in the right list
	private int deleteUntilAdjusted(final List leftList, int leftIndex, final List rightList, int rightIndex, final Dao dao, final Comparator comparator, int deletedObjects) {
		// Example with db [A,B,D] and web [B,C,D]: A<B deletes A; B=B advances both; D>C advances
		// only the web side; D=D ends the walk, leaving one deletion.
		if (leftIndex < leftList.size() && rightIndex < rightList.size()) {
			final int result = comparator.compare(leftList.get(leftIndex), rightList.get(rightIndex));

			if (result == 0) {
				return deleteUntilAdjusted(leftList, leftIndex + 1, rightList, rightIndex + 1, dao, comparator, deletedObjects);
			} else if (result < 0) {
				return deleteUntilAdjusted(leftList, leftIndex + 1, rightList, rightIndex, dao, comparator, deletedObjects + delete(leftList.get(leftIndex), dao));
			} else {
				return deleteUntilAdjusted(leftList, leftIndex, rightList, rightIndex + 1, dao, comparator, deletedObjects);
			}
		} else if (rightIndex >= rightList.size()) {
			return deleteAllFromIndex(leftList, leftIndex, dao, deletedObjects);
		} else {
			return deletedObjects;
		}
	}

	private int listAdjustments(final ArrayList<Object> dbList, final ArrayList<Object> webList, final PocketLigaDatabase db) throws SQLException {
		final Comparator comparator = createComparator();

		// Both lists must be sorted by the same comparator for the merge walk to pair equal items;
		// they are copies, so the caller's remote list keeps its order.
		Collections.sort(dbList, comparator);
		Collections.sort(webList, comparator);

		return deleteUntilAdjusted(dbList, 0, webList, 0, db.aquireDao(typeClass), comparator, 0);
	}

	public final void handle() {
		final PocketLigaDatabase db = DatabaseUtils.getInstance().openDatabase(PocketLigaApplication.getAppContext());
		int result = 0;
		try {
			result = TransactionManager.callInTransaction(db.getConnectionSource(), new Callable<Integer>() {
				@Override
				public Integer call() throws SQLException {
					int objectsChanged = insertOrUpdateObjects(remoteList, db);
					List dbList = fetchEntriesPresentInDatabase(db);

					// Deletion runs only when the counts differ; with equal sizes the walk is
					// skipped and nothing is deleted.
					if (dbList.size() != remoteList.size()) {
						LOG.info("having different list sizes db ({}) and remote ({})", dbList.size(), remoteList.size());
						final ArrayList<Object> dbListCopy = Lists.newArrayList(dbList);
						final ArrayList<Object> webListCopy = Lists.newArrayList(remoteList);
						objectsChanged += listAdjustments(dbListCopy, webListCopy, db);
					}

					return objectsChanged;
				}
			});
		} catch (Exception e) {
			LOG.error("exception occurs", e);
		} finally {
			DatabaseUtils.getInstance().closeDatabase();
		}

		// Notifications are sent after the database is closed and the transaction has committed,
		// so observers that re-query see the new rows.
		if (result > 0) {
			for (Uri uri : getNotificationUris()) {
				LOG.info("notifying {}", uri.toString());
				PocketLigaApplication.getAppContext().getContentResolver().notifyChange(uri, null);
			}
		}
	}
}
