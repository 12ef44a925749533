/*
 * Fetches one player's metadata from the person feed and builds a PlayerObject from
 * data.playerMetadata. Optionally the player is written to the local database first, and it is
 * then returned to the listener. Unlike the other requests here, the body is parsed only as plain
 * JSON text, with no gzip retry.
 */
package de.elnonix.pocketliga.requests;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.j256.ormlite.dao.Dao;

import de.elnonix.pocketliga.app.PocketLigaApplication;
import de.elnonix.pocketliga.content.DatabaseUtils;
import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.entities.PlayerObject;

import java.util.Collections;

import org.json.JSONObject;

public class PlayerRequest extends JsonRequest{
	/**
	 * Set from writeIntoDB. When true, each parsed player is created or updated in the
	 * PlayerObject table before the listener sees it.
	 */
	private final boolean insertIntoDB;
	public PlayerRequest(long idOfPlayer, boolean writeIntoDB, Response.Listener<?> listener, Response.ErrorListener errorListener){
		super(Method.GET, constructPlayerUri(idOfPlayer).toString(), null, listener, errorListener);
		insertIntoDB = writeIntoDB;
	}

	/**
	 * The varargs allow repeated id parameters, but the constructor passes only one. For player 42
	 * this gives <sportBase>/sportMobile/view/person.json?id=42.
	 */
	private static Uri constructPlayerUri(long player, long... otherPlayers){
		Uri.Builder builder = Uri.parse(PocketLigaPreferences.getInstance().prefs.sportBase).buildUpon()
				.appendEncodedPath("sportMobile/view/person.json")
				.appendQueryParameter("id", Long.toString(player));
		if(otherPlayers.length > 0){
			for(long id : otherPlayers){
				builder.appendQueryParameter("id", Long.toString(id));
			}
		}
		return builder.build();
	}

	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {
		try{
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(Collections.singletonMap("Content-Type", getBodyContentType())));
			JSONObject rootResponse = new JSONObject(jsonString);
			JSONObject personObject = rootResponse.getJSONObject("data").getJSONObject("playerMetadata");
			PlayerObject po = PlayerObject.from(personObject);
			if(insertIntoDB){
				PocketLigaDatabase dbHelper = DatabaseUtils.getInstance().openDatabase(PocketLigaApplication.getAppContext());
				// The database is closed in finally even if createOrUpdate fails. That failure
				// becomes a ParseError, and the player is not delivered.
				try{
					Dao<PlayerObject, Integer> dao = dbHelper.aquireDao(PlayerObject.class);
					dao.createOrUpdate(po);
				}finally{
					DatabaseUtils.getInstance().closeDatabase();
				}
			}
			return Response.success(po, HttpHeaderParser.parseCacheHeaders(response));
		}catch(Exception e){
			return Response.error(new ParseError(e));
		}
	}

}
