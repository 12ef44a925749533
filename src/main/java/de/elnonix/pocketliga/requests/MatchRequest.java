/*
 * Fetches a single match by id, parses it into a MatchDayObject, passes it to MatchService.handle
 * and delivers it to the listener. The body is parsed as JSON text, with a gzip-decompressing
 * retry if that fails. Any exception becomes a ParseError, including the one raised for a null
 * parse result.
 */
package de.elnonix.pocketliga.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.entities.MatchDayObject;
import de.elnonix.pocketliga.service.MatchService;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchRequest extends JsonRequest{

	public MatchRequest(long matchId, Response.Listener<?> listener, Response.ErrorListener errorListener) {
		// Locale.US makes %d produce ASCII digits whatever the device locale is.
		super(Method.GET, String.format(Locale.US, "%s/sportMobile/view/match.json?id=%d", PocketLigaPreferences.getInstance().prefs.sportBase, matchId), null, listener, errorListener);
	}

	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {
		try {
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(Collections.singletonMap("Content-Type", getBodyContentType())));
			JSONObject rootResponse = null;
			try{
				rootResponse = new JSONObject(jsonString);
			} catch(JSONException e){
				rootResponse = new JSONObject(IOUtils.toString(new GZIPInputStream(new ByteArrayInputStream(response.data))));
			}
			MatchDayObject mdo = MatchDayObject.fromMatch(rootResponse);
			// A null from fromMatch is turned into an exception, so it reaches the error listener
			// instead of arriving as a success with no match.
			if(mdo == null){
				throw new NullPointerException("received match was null");
			}
			MatchService ms = new MatchService(mdo);
			// The service runs before success is returned, so a failure inside it is also reported
			// as a ParseError.
			ms.handle();
			return Response.success(mdo, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

}
