/*
 * Sends a PUT that turns push subscriptions on or off for this device in one batch. The URL is
 * built from preferences, including the token stored at registration, so registration must happen
 * before this request is created. Queue items are sorted into "activate" and "deactivate" arrays
 * by their action. The server's JSON array reply goes to the shared subscription listener, which
 * rebuilds the local subscription tables. Errors are ignored.
 */
package de.elnonix.pocketliga.requests.pushalot;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import de.elnonix.pocketliga.c2dm.C2DMManager;
import de.elnonix.pocketliga.classes.QueueItem;
import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.utils.Utils;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SubscribeOrUnsubscribeRequest extends PushalotRequest {

	private static final Logger LOG = LoggerFactory.getLogger(SubscribeOrUnsubscribeRequest.class.getSimpleName());

	public SubscribeOrUnsubscribeRequest(final PocketLigaPreferences.AppPreference appPreference, final QueueItem queueItem, final C2DMManager.FooCallback callback) {
		// A single item is wrapped in a one-element list so both constructors share the same body
		// and URL code.
		this(appPreference, Collections.singletonList(queueItem), callback);
	}

	public SubscribeOrUnsubscribeRequest(final PocketLigaPreferences.AppPreference appPreference, final Iterable<QueueItem> items, final C2DMManager.FooCallback callback) {
		// On success the local subscription tables are replaced from the reply, not patched item
		// by item.
		super(Method.PUT, buildUri(appPreference), constructBody(items), GetAndProcessAllSubsriptionsRequest.makeSuccessListener(), Utils.makeNOPErrorListener());
	}

	private static String buildUri(final PocketLigaPreferences.AppPreference appPreference) {
		// appendPath encodes each segment on its own, giving
		// pushBase/pushalot/rest/<pushPath>/device/<app id>/<stored token>/<device id>.
		return Uri.parse(appPreference.pushBase).buildUpon()
			.appendPath("pushalot")
			.appendPath("rest")
			.appendPath(appPreference.notificationSystem.pushPath)
			.appendPath("device")
			.appendPath("de.elnonix.PocketLiga")
			.appendPath(PocketLigaPreferences.getInstance().getNotificationToken())
			.appendPath(PushalotRequest.getUniqueDeviceId())
			.build().toString();
	}

	private static String constructBody(final Iterable<QueueItem> items) {
		JSONObject jsonObject = new JSONObject();
		JSONArray subscribeArray = new JSONArray();
		JSONArray unsubscribeArray = new JSONArray();

		// Items whose action is neither SUBSCRIBE nor UN_SUBSCRIBE go into neither array, and an
		// item that fails to serialise is logged and skipped without stopping the rest.
		for (QueueItem item : items) {
			try {
				JSONObject itemJson = new JSONObject();
				itemJson.put("identifier", item.type.getIdentifier());
				itemJson.put("parameter", item.value);
				// One subscribe item gives a body like
				// {"activate":[{"identifier":...,"parameter":...}],"deactivate":[]}.
				if (item.action == QueueItem.Action.SUBSCRIBE) {
					subscribeArray.put(itemJson);
				} else if (item.action == QueueItem.Action.UN_SUBSCRIBE) {
					unsubscribeArray.put(itemJson);
				}
			} catch (JSONException e) {
				LOG.error("JSONException", e);
			}
		}

		try {
			// Both keys are always sent, as empty arrays when no item has that action.
			jsonObject.put("activate", subscribeArray);
			jsonObject.put("deactivate", unsubscribeArray);
		} catch (JSONException e) {
			LOG.error("JSONException", e);
		}

		String payload = jsonObject.toString();
		LOG.info("payload is {}", payload);
		return payload;
	}

	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {
		try {
			final String jsonString =
				new String(response.data, HttpHeaderParser.parseCharset(Collections.singletonMap("Content-Type", getBodyContentType())));
			LOG.info("request was successful {}", jsonString);
			// As in registration, only a JSON array reply counts as success.
			return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			LOG.error("request was a failure", e);
			return Response.error(new ParseError(e));
		}
	}
}
