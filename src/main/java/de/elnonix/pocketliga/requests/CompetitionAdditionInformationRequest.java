/*
 * Fetches a competition's calendar feed and extracts its pager: the display names of all pages and
 * the index of the current one. The listener receives a Triplet of competition focus id, page name
 * array and current index. The body is parsed as JSON text first; if that fails, it is gunzipped
 * and parsed again. Any other error becomes a ParseError.
 */
package de.elnonix.pocketliga.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import de.elnonix.pocketliga.classes.PagerValue;
import de.elnonix.pocketliga.entities.LeagueObject;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.javatuples.Triplet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CompetitionAdditionInformationRequest extends JsonRequest{
	private static final Logger LOG = LoggerFactory.getLogger(CompetitionAdditionInformationRequest.class.getSimpleName());
	/**
	 * focus id of the competition requested here to get additional information
	 */
	private final long competitionId;
	public CompetitionAdditionInformationRequest(LeagueObject leagueObject,
			Response.Listener<?> listener, Response.ErrorListener errorListener) {
		// Uses the same calendar URI as the game plan, with index -1 and the ep flag set. The
		// pager is then read from that response.
		super(Method.GET, GamePlanRequest.toFeedUri(leagueObject, -1, true).toString(), null, listener, errorListener);
		competitionId = leagueObject.focus;
	}
	
	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {
		try{
			// Competition 571 ignores the response body and always yields one page, "Alle Spiele",
			// at index 0.
			if(competitionId == 571L){
				Triplet<Long, String[], Integer> trip = Triplet.with(competitionId, new String[]{"Alle Spiele"}, 0);
				return Response.success(trip, HttpHeaderParser.parseCacheHeaders(response));
			}
			// Decoded with the charset of the request's own body content type, not the response
			// headers. A gzip body will not parse as JSON text, which triggers the retry below.
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(Collections.singletonMap("Content-Type", getBodyContentType())));
			JSONObject rootResponse = null;
			try{
				rootResponse = new JSONObject(jsonString);
			} catch(JSONException e){
				try{
					rootResponse = new JSONObject(IOUtils.toString(new GZIPInputStream(new ByteArrayInputStream(response.data))));
				} catch(Exception e1){
					LOG.info("exception while communicating with the server", e1);
					return Response.error(new ParseError(e1));
				}
			}
			JSONArray pagerValueArray = rootResponse.getJSONArray("pagervalues");
			JSONObject pagerObject = rootResponse.getJSONObject("pager");
			String currentPageName = pagerObject.getString("current");
			// this competition's "2. Runde" is shown as "Zwischenrunde"
			if(competitionId == 132L && StringUtils.equals("2. Runde", currentPageName))
				currentPageName = "Zwischenrunde";
			LOG.info("current element name {}", currentPageName);
			String[] pagerNames = new String[pagerValueArray.length()];
			int currentIndex = 0;
			// Page names are renamed the same way as the current name before comparing, so
			// "Zwischenrunde" still matches. If several pages match, the last one wins; if none
			// match, the index stays 0. Example: pages [A, B, C] with current "B" give index 1.
			for(int i = 0; i < pagerValueArray.length(); ++i){
				pagerNames[i] = PagerValue.from(pagerValueArray.getJSONObject(i)).fullName;
				if(competitionId == 132L && StringUtils.equals("2. Runde", pagerNames[i]))
					pagerNames[i] = "Zwischenrunde";
				
				if(currentPageName.equals(pagerNames[i])){
					currentIndex = i;
				}
			}
			// currentIndex is only 0 or a loop index, so it is out of range only for an empty
			// pager (0 >= 0). This branch only logs.
			if(currentIndex >= pagerNames.length || currentIndex < 0){
				LOG.info("the index exceeds the size of the array requested {} size was {}", currentIndex, pagerNames.length);
			} else {
				LOG.info("current element for {} is {}", competitionId, pagerNames[currentIndex]);
			}
			Triplet<Long, String[], Integer> trip = Triplet.with(competitionId, pagerNames, currentIndex);
			return Response.success(trip, HttpHeaderParser.parseCacheHeaders(response));
		} catch(Exception e){
			return Response.error(new ParseError(e));
		}
	}

}
