/*
 * Requests a calendar feed of matches for one of three selections: one team across all stored
 * leagues, one team in one competition, or one selected page of a competition. Each public
 * constructor pairs a URI from a toFeedUri overload with a function that adds the matching ORMLite
 * where clause, so one selection drives both the server query and the local lookup. On response
 * the matches are parsed and handed to a GamePlanService, whose database callback runs doQuery.
 * The matches are then delivered to the listener.
 */
package de.elnonix.pocketliga.requests;

import android.database.Cursor;
import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import de.elnonix.pocketliga.adapters.LeagueAdapter;
import de.elnonix.pocketliga.app.PocketLigaApplication;
import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.content.DatabaseUtils;
import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.entities.LeagueObject;
import de.elnonix.pocketliga.entities.MatchDayObject;
import de.elnonix.pocketliga.service.GamePlanService;

import java.io.ByteArrayInputStream;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GamePlanRequest extends JsonRequest{
	private static final Logger LOG = LoggerFactory.getLogger(GamePlanRequest.class.getSimpleName());
	/**
	 * Filter for the match query in doQuery. It changes the passed Where in place, and its return
	 * value is ignored. It can be null through the protected constructor, in which case the query
	 * has no where clause.
	 */
	private final Function<Where<?, ?>, Where<?, ?>> whereBuilder;

	/**
	 * Selects matches of the given competition in which the team plays on either side. An
	 * SQLException while building is swallowed, leaving whatever part of the clause was already
	 * added.
	 */
	public GamePlanRequest(long teamId, long competitionId, Response.Listener<?> listener, Response.ErrorListener errorListener){
		this(toFeedUri(teamId, competitionId),
				new Function<Where<?, ?>, Where<?, ?>>() {

					@Override
					public Where<?, ?> apply(Where<?, ?> where) {
						try{
							((Where) where).and(
									where.eq("competition_id", competitionId),
									((Where) where).or(
											where.eq("team1_id", teamId),
											where.eq("team2_id", teamId)
									)
							);
						} catch(SQLException e){
							// ignored
						}
						return where;
					}

				}, listener, errorListener);
	}

	/**
	 * Selects matches in any league where the team is team1 or team2, read as team1_id = id OR
	 * team2_id = id. This mirrors the URI from toFeedUri(long).
	 */
	public GamePlanRequest(final long teamId, Response.Listener<?> listener,
			Response.ErrorListener errorListener) {
		this(toFeedUri(teamId),
				new Function<Where<?, ?>, Where<?, ?>>() {

					@Override
					public Where<?, ?> apply(Where<?, ?> where) {
						try{
							where.eq("team1_id", teamId);
							where.or();
							where.eq("team2_id", teamId);
						} catch(SQLException e){
							// ignored
						}
						return where;
					}

				}, listener, errorListener);
	}

	protected GamePlanRequest(Uri feedUri, Function<Where<?, ?>, Where<?, ?>> whereBuilder, Response.Listener<?> listener, Response.ErrorListener errorListener){
		super(Method.GET, feedUri.toString(), null, listener, errorListener);
		this.whereBuilder = whereBuilder;
	}

	/**
	 * Selects one page of a competition. The URI and the where clause both come from
	 * getSelectedElement(selectedIndex, ""), so an empty selection means the whole competition in
	 * the database filter.
	 */
	public GamePlanRequest(final LeagueObject competition, final int selectedIndex,
			Response.Listener<?> listener, Response.ErrorListener errorListener) {
		this(toFeedUri(competition, selectedIndex, false),
				new Function<Where<?, ?>, Where<?, ?>>() {
					@Override
					public Where<?, ?> apply(Where<?, ?> where) {
						try{
							String selected = competition.getSelectedElement(selectedIndex, "");
							where.eq("competition_id", competition.focus);
							// Stored gmd and day values are 1-based while selectedIndex is
							// 0-based, hence the +1; for example, index 2 filters day = 3. ROUND
							// pages are matched by name instead.
							switch(competition.leagueType){
							case GROUP:
								//if there is no group selected, get the whole object
								if(selected.length() > 0){
									where.and();
									where.eq("gmd", selectedIndex + 1);
								}
								break;
							case ROUND:
								//a selection starting with "all" matches every round
								if(selected.length() > 0 && !StringUtils.startsWithIgnoreCase(selected, "all")){
									where.and();
									where.eq("round", selected);
								}
								break;
							default:
								//if there is no day selected, get the whole object
								if(selected.length() > 0){
									where.and();
									where.eq("day", selectedIndex + 1);
								}
								break;
							}
						} catch(SQLException e){
							// ignored
						}
						return where;
					}
				}, listener, errorListener);
	}
	/**
	 * Builds and runs the match query with the stored filter. It is called from the
	 * GamePlanService callback with a DAO from the service's database helper.
	 */
	private List doQuery(Dao dao) throws SQLException{
		QueryBuilder<MatchDayObject, Integer> queryBuilder = ((Dao<MatchDayObject, Integer>)dao).queryBuilder();
		if(whereBuilder != null){
			Where<MatchDayObject, Integer> where = queryBuilder.where();
			whereBuilder.apply(where);
		}
		PreparedQuery<MatchDayObject> preparedQuery = queryBuilder.prepare();
		return dao.query(preparedQuery);
	}

	/**
	 * Build the feeduri for the game plan of the team with teamid {@code teamId} in
	 * all stored leagues
	 */
	public static Uri toFeedUri(long teamId){
		Uri.Builder builder =
				Uri.parse(String.format("%s/sportMobile/view/calendar.json", PocketLigaPreferences.getInstance().prefs.sportBase)).buildUpon()
				.appendQueryParameter("team", Long.toString(teamId));
		// Adds one focus parameter per stored league, plus one for its relegation focus when that
		// is positive. Example: leagues with foci 1 and 2, the second with relegation 5, give
		// focus=1&focus=2&focus=5.
		final Cursor allLeaguesCursor = LeagueAdapter.getAllLeaguesCursor(PocketLigaApplication.getAppContext().getContentResolver());
		final int idIndex = allLeaguesCursor.getColumnIndex("_id");
		PocketLigaDatabase dbHelper = null;
		try{
			dbHelper = DatabaseUtils.getInstance().openDatabase(PocketLigaApplication.getAppContext());
			Dao<LeagueObject, Long> leagueDao = dbHelper.aquireDao(LeagueObject.class);
			while(allLeaguesCursor.moveToNext()){
				long leagueObjectId = allLeaguesCursor.getLong(idIndex);
				LeagueObject leagueObject = leagueDao.queryForId(leagueObjectId);
				builder.appendQueryParameter("focus", Long.toString(leagueObject.focus));
				long relegation = leagueObject.relegationFocus;
				if(relegation > 0){
					builder.appendQueryParameter("focus", Long.toString(relegation));
				}
			}
		} catch(SQLException e){
			//ignore here
		} finally{
			// Closes the database and the cursor on every path, keeping the open above paired with
			// this close. After an SQLException the URI built so far is still returned.
			DatabaseUtils.getInstance().closeDatabase();
			allLeaguesCursor.close();
		}
		Uri feedUri = builder.build();
		LOG.info("feeduri will be {}", feedUri.toString());
		return feedUri;
	}

	/**
	 * Build the feeduri for the game plan of the team with teamid {@code idOfTeam} in
	 * the league with the id {@code competitionId}
	 */
	public static Uri toFeedUri(long idOfTeam, long competitionId){
		// Single-competition variant: exactly one team and one focus parameter, with no database
		// access.
		Uri.Builder builder =
				Uri.parse(String.format("%s/sportMobile/view/calendar.json", PocketLigaPreferences.getInstance().prefs.sportBase)).buildUpon()
				.appendQueryParameter("team", Long.toString(idOfTeam));
		builder.appendQueryParameter("focus", Long.toString(competitionId));
		Uri feedUri = builder.build();
		LOG.info("feeduri will be {}", feedUri.toString());
		return feedUri;
	}

	/**
	 * The page parameter depends on leagueType. For GROUP and the default case, groupmatchday or
	 * day carries the 1-based index, or an empty string when nothing is selected. For ROUND, round
	 * carries the selected name itself. ep adds ep=true, and a positive relegationFocus adds
	 * withrelegation=true. Example: a default-type league with focus 7, index 0 and a non-empty
	 * selection gives ?focus=7&day=1.
	 */
	public static Uri toFeedUri(final LeagueObject competition, final int selectedIndex, boolean ep){
		Uri.Builder builder = 
				Uri.parse(String.format("%s/sportMobile/view/calendar.json", PocketLigaPreferences.getInstance().prefs.sportBase)).buildUpon()
				.appendQueryParameter("focus", Long.toString(competition.focus));
		String selected = competition.getSelectedElement(selectedIndex, "");
		switch(competition.leagueType){
		case GROUP:
			builder = builder.appendQueryParameter("groupmatchday", selected.length() > 0 ? Integer.toString(selectedIndex + 1) : "");
			break;
		case ROUND:
			builder = builder.appendQueryParameter("round", selected);
			break;
		default:
			builder = builder.appendQueryParameter("day", selected.length() > 0 ?  Integer.toString(selectedIndex + 1) : "");
			break;
		}
		if(ep)
			builder = builder.appendQueryParameter("ep", Boolean.toString(true));
		if(competition.relegationFocus > 0){
			builder = builder.appendQueryParameter("withrelegation", Boolean.toString(true));
		}
		Uri feedUri = builder.build();
		LOG.info("feeduri will be {}", feedUri.toString());
		return feedUri;
	}

	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {
		try {
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(Collections.singletonMap("Content-Type", getBodyContentType())));
			JSONObject weekResponse = null;
			try{
				weekResponse = new JSONObject(jsonString);
			} catch(JSONException e){
				// Fallback for gzip-compressed bodies. If this parse also fails, the outer catch
				// turns the error into a ParseError.
				weekResponse = new JSONObject(IOUtils.toString(new GZIPInputStream(new ByteArrayInputStream(response.data))));
			}
			List<MatchDayObject> response2 = MatchDayObject.parseMatchDayObject(weekResponse);
			// An empty match list is reported as a ParseError without running the service, so
			// nothing is written for it.
			if(response2.size() > 0){
				// Notifications go to the MatchDayObject content URI. The entries read from the
				// database are those matched by this request's whereBuilder through doQuery.
				GamePlanService<MatchDayObject> service = new GamePlanService<MatchDayObject>(response2){

					@Override
					protected List getNotificationUris() {
						return ImmutableList.of((Uri)ContentUris.contentUri(MatchDayObject.class));
					}

					@Override
					protected List fetchEntriesPresentInDatabase(
							PocketLigaDatabase dbHelper) throws SQLException {
						Dao<MatchDayObject, Integer> matchDao = dbHelper.aquireDao(MatchDayObject.class);
						return doQuery(matchDao);
					}

				};
				// handle() runs inside parseNetworkResponse, so its database work finishes before
				// the listener is called. An exception from it becomes a ParseError.
				service.handle();
				return Response.success(response2, HttpHeaderParser.parseCacheHeaders(response));
			}
			return Response.error(new ParseError());
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}

	}

}
