/*
 * Assigns injected dependencies directly into the widget service's package-visible fields, with
 * one static setter for each field.
 */
package de.elnonix.pocketliga.service;

import com.android.volley.RequestQueue;

import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.webservices.SportServiceClient;

public abstract class MatchesWidgetService_MembersInjector {
	public static void injectDb(MatchesWidgetService instance, PocketLigaDatabase db) {
		instance.db = db;
	}

	public static void injectRequestQueue(MatchesWidgetService instance, RequestQueue requestQueue) {
		instance.requestQueue = requestQueue;
	}

	public static void injectSportServiceClient(MatchesWidgetService instance, SportServiceClient sportServiceClient) {
		instance.sportServiceClient = sportServiceClient;
	}
}
