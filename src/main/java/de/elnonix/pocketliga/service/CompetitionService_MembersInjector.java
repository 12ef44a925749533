/*
 * Static helper that assigns a SportServiceClient to the given service's package-private field,
 * which is how the component injects it.
 */
package de.elnonix.pocketliga.service;

import de.elnonix.pocketliga.webservices.SportServiceClient;

public abstract class CompetitionService_MembersInjector {
	public static void injectSportServiceClient(CompetitionService competitionService, SportServiceClient sportServiceClient) {
		competitionService.sportServiceClient = sportServiceClient;
	}
}
