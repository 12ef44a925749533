/*
 * Assigns the injected portal client into the news widget service's package-visible field.
 */
package de.elnonix.pocketliga.service;

import de.elnonix.pocketliga.webservices.FreenetPortalClient;

public abstract class NewsWidgetService_MembersInjector {

    public static void injectFreenetPortalClient(NewsWidgetService instance, FreenetPortalClient freenetPortalClient) {
        instance.freenetPortalClient = freenetPortalClient;
    }
}
