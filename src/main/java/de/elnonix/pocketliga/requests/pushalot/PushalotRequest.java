package de.elnonix.pocketliga.requests.pushalot;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonRequest;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONArray;

/**
 * Base for the requests to the push backend ("pushalot"). Each sends a JSON body and gets the
 * device's subscriptions back as a JSON array.
 */
public abstract class PushalotRequest extends JsonRequest<JSONArray> {

	protected PushalotRequest(final int method, final String url, final String requestBody, final Response.Listener<JSONArray> listener, final Response.ErrorListener errorListener) {
		super(method, url, requestBody, listener, errorListener);
	}

	/**
	 * The id the backend knows this installation by: the OpenUDID, synchronized when the
	 * application starts.
	 */
	public static String getUniqueDeviceId() {
		return OpenUDID_manager.getOpenUDID();
	}
}
