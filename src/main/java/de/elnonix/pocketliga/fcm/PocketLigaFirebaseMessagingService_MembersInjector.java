/*
 * Assigns the injected NotificationHelper directly to the service's package-visible field.
 */
package de.elnonix.pocketliga.fcm;

import de.elnonix.pocketliga.c2dm.NotificationHelper;

public abstract class PocketLigaFirebaseMessagingService_MembersInjector {
  public static void injectNotificationHelper(
      PocketLigaFirebaseMessagingService instance,
      NotificationHelper notificationHelper) {
    instance.notificationHelper = notificationHelper;
  }
}
