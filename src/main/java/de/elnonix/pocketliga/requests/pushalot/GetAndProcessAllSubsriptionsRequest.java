/*
 * A Volley success listener that replaces the locally stored push subscriptions with the list the
 * server returns. The team and match subscription tables are emptied first. Then each array
 * element whose "status" is true is written as a team or match subscription, depending on its
 * "identifier". Content observers of teams and match days are notified only when at least one row
 * was written. The database is opened at the start of the callback and closed in a finally block,
 * so every open is paired with a close even after an SQLException.
 */
package de.elnonix.pocketliga.requests.pushalot;

import com.android.volley.Response;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import de.elnonix.pocketliga.app.PocketLigaApplication;
import de.elnonix.pocketliga.c2dm.C2DMManager;
import de.elnonix.pocketliga.classes.QueueItem;
import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.content.DatabaseUtils;
import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.entities.MatchDayObject;
import de.elnonix.pocketliga.entities.TeamObject;

import java.sql.SQLException;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class GetAndProcessAllSubsriptionsRequest extends PushalotRequest {

	private static final Logger LOG = LoggerFactory.getLogger(GetAndProcessAllSubsriptionsRequest.class.getSimpleName());

	public static Response.Listener<JSONArray> makeSuccessListener() {
		return new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(final JSONArray jsonArray) {
				LOG.info("OnResponse", "faz");
				PocketLigaDatabase db = DatabaseUtils.getInstance().openDatabase(PocketLigaApplication.getAppContext());

				int boolWillChange = 0;
				try {
					// Both tables are emptied before any element is read, so the server's array
					// becomes the complete local set. An element skipped by a JSONException is
					// absent afterwards, not kept from before.
					TableUtils.clearTable(db.getConnectionSource(), C2DMManager.SubscriptionMatch.class);
					TableUtils.clearTable(db.getConnectionSource(), C2DMManager.SubscriptionTeam.class);
					Dao<C2DMManager.SubscriptionMatch, Object> matchDao = db.aquireDao(C2DMManager.SubscriptionMatch.class);
					Dao<C2DMManager.SubscriptionTeam, Object> teamDao = db.aquireDao(C2DMManager.SubscriptionTeam.class);

					for (int i = 0; i < jsonArray.length(); i++) {
						try {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							// Elements with status false are not stored, so the tables hold only
							// active subscriptions.
							if (jsonObject.getBoolean("status")) {
								if (jsonObject.getString("identifier").equalsIgnoreCase(QueueItem.Type.TEAM.getIdentifier())) {
									// For a team the whole "parameter" string is the id, for
									// example "42" gives team 42.
									teamDao.create(C2DMManager.SubscriptionTeam.with(Long.valueOf(jsonObject.getString("parameter"))));
									boolWillChange++;
								} else if (jsonObject.getString("identifier").equalsIgnoreCase(QueueItem.Type.MATCH.getIdentifier())) {
									// For a match the id is the second piece of the parameter
									// split on dots, for example "7.1234" gives match 1234;
									// createOrUpdate lets a repeated match id overwrite its row
									// instead of failing.
									matchDao.createOrUpdate(C2DMManager.SubscriptionMatch.with(Long.valueOf(StringUtils.split(jsonObject.getString("parameter"), '.')[1])));
									boolWillChange++;
								}
							}
						} catch (JSONException e) {
							LOG.error("error working with part of the json", e);
						}
					}

					// This counts stored rows, not a flag; with zero rows no observers are woken.
					if (boolWillChange > 0) {
						PocketLigaApplication.getAppContext().getContentResolver().notifyChange(ContentUris.contentUri(TeamObject.class), null);
						PocketLigaApplication.getAppContext().getContentResolver().notifyChange(ContentUris.contentUri(MatchDayObject.class), null);
					}

				} catch (SQLException e) {
					LOG.error("error with database operations", e);
				} finally {
					DatabaseUtils.getInstance().closeDatabase();
				}
			}
		};
	}

	protected GetAndProcessAllSubsriptionsRequest() {
		// The null URL, body and listeners are never sent by this class; other requests use only
		// its static makeSuccessListener.
		super(Method.GET, null, null, null, null);
	}
}
