/*
 * Lets one component type inject both the Firebase messaging service and the push-for-match
 * service through overloaded inject methods.
 */
package de.elnonix.pocketliga.dagger.service;

import de.elnonix.pocketliga.fcm.PocketLigaFirebaseMessagingService;
import de.elnonix.pocketliga.service.PushForMatchService;

public interface GenericServiceComponent
{
    void inject(PocketLigaFirebaseMessagingService pocketLigaFirebaseMessagingService);

    void inject(PushForMatchService pushForMatchService);
}
