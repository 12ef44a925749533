/*
 * Fetches the top-scorer list for one competition and parses it with
 * TopScorerObject.parseTopScorerJSONToTriplet. The list goes to ScorerService.handle together with
 * the competition id, then to the listener. The body is parsed as plain JSON text only, and any
 * exception is logged and reported as a ParseError.
 */
package de.elnonix.pocketliga.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.entities.TopScorerObject;
import de.elnonix.pocketliga.service.ScorerService;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScorerRequest extends JsonRequest{
	private static final Logger LOG = LoggerFactory.getLogger(ScorerRequest.class.getSimpleName());
	/**
	 * Kept because both the parser and the service need the id, while the URL holds it only as
	 * text.
	 */
	private final long competitionId;
	public ScorerRequest(long competitionId, Response.Listener<?> listener,
			Response.ErrorListener errorListener) {
		// Locale.US keeps the focus id in ASCII digits regardless of device locale.
		super(Method.GET, String.format(Locale.US, "%s/sportMobile/view/scorer.json?focus=%d", PocketLigaPreferences.getInstance().prefs.sportBase, competitionId), null, listener, errorListener);
		this.competitionId = competitionId;
	}

	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {
		try {
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(Collections.singletonMap("Content-Type", getBodyContentType())));
			JSONObject rootResponse = new JSONObject(jsonString);
			List<TopScorerObject> topScorer = TopScorerObject.parseTopScorerJSONToTriplet(rootResponse, competitionId);
			ScorerService scorerService = new ScorerService(topScorer, competitionId);
			// Runs before success is returned, so the listener gets the list only after handle()
			// completes. There is no emptiness check, so an empty list is still processed and
			// delivered.
			scorerService.handle();
			return Response.success(topScorer, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			LOG.error("Error while getting scorer", e);
			return Response.error(new ParseError(e));
		}
	}
}
