/*
 * Registers this device with the push server by POSTing the registration token, a device id and a
 * fixed app identifier to the configured device endpoint. The body is built once in the
 * constructor, and a JSONException falls back to an empty JSON object. A successful reply is
 * parsed as a JSON array. When the token is non-empty, the token is stored in preferences and the
 * same array is passed to the subscription listener, which rebuilds the local subscription tables.
 * Errors go to a listener that does nothing.
 */
package de.elnonix.pocketliga.requests.pushalot;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.utils.Utils;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegisterDeviceRequest extends PushalotRequest {

	private static final Logger LOG = LoggerFactory.getLogger(RegisterDeviceRequest.class.getSimpleName());

	public RegisterDeviceRequest(final PocketLigaPreferences.AppPreference appPreference, final String regId) {
		// The URL is pushBase followed by /pushalot/rest/, the notification system's pushPath and
		// /device.
		super(Method.POST, String.format("%s/pushalot/rest/%s/device", appPreference.pushBase, appPreference.notificationSystem.pushPath), constructBody(regId), makeSuccessListener(regId), Utils.makeNOPErrorListener());
	}

	private static String constructBody(final String regId) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("androidToken", regId);
			jsonObject.put("deviceToken", PushalotRequest.getUniqueDeviceId());
			jsonObject.put("appIdentifier", "de.elnonix.PocketLiga");
			return jsonObject.toString();
		} catch (JSONException e) {
			LOG.error("JSONException while constructing push payload", e);
			return "{}";
		}
	}

	private static Response.Listener<JSONArray> makeSuccessListener(final String regId) {
		return new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(final JSONArray response) {
				// An empty or null token skips both storing it and processing the reply, so no
				// empty token reaches preferences.
				if (!TextUtils.isEmpty(regId)) {
					PocketLigaPreferences.getInstance().setNotificationToken(regId);
					// The registration reply is handled like a subscription list, so local
					// subscriptions are replaced with what the server returned.
					GetAndProcessAllSubsriptionsRequest.makeSuccessListener().onResponse(response);
					LOG.info("Push-a-lot registration token stored");
				}
			}
		};
	}

	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from this request's own body content type, not from the response
			// headers.
			final String jsonString =
					new String(response.data, HttpHeaderParser.parseCharset(Collections.singletonMap("Content-Type", getBodyContentType())));
			LOG.info("request was successful {}", jsonString);
			// Only a top-level JSON array parses; a JSON object or any other reply becomes a
			// ParseError and the success listener is not called.
			return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			LOG.error("request was a failure", e);
			return Response.error(new ParseError(e));
		}
	}
}
