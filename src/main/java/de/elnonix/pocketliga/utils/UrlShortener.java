/*
 * Sends a long URL to a web URL shortening service and returns the short form, falling back to the
 * input on any failure.
 */
package de.elnonix.pocketliga.utils;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UrlShortener
{
	private final static Logger LOG = LoggerFactory.getLogger(
			UrlShortener.class.getSimpleName() );

	private static final MediaType MEDIA_TYPE_JSON =
			MediaType.parse( "application/json" );

	/**
	 * Posts {"longUrl": url} and returns the "id" field of the reply. Any exception or empty
	 * body returns the input URL unchanged.
	 */
	public static String shortenWithGooGl( final String url )
	{
		Map< String, String > jsonMap;

		try
		{
			jsonMap = new LinkedHashMap<>();
			jsonMap.put( "longUrl", url );
			final Gson gsonBuilder = new Gson();

			final RequestBody requestBody = RequestBody.create( MEDIA_TYPE_JSON,
					gsonBuilder.toJson( jsonMap ) );
			Request request = new Request.Builder().
					url(
							"https://www.googleapis.com/urlshortener/v1/url" ).
					post( requestBody ).
					build();

			final OkHttpClient client = new OkHttpClient();
			Call call = client.newCall( request );
			// execute() blocks the calling thread until the reply arrives, so this method must not
			// run on the Android main thread.
			Response response = call.execute();

			final String body = response.body().string();

			if ( body.length() > 0 )
			{
				// Error replies reach this parse too; one without an "id" field makes getString
				// throw, and the catch below returns the original URL.
				JSONObject jsonResponse = new JSONObject( body );

				return jsonResponse.getString( "id" );
			}
		}
		catch ( Exception e )
		{
			LOG.error( "URL Shortener error." );
		}
		return url;
	}
}
