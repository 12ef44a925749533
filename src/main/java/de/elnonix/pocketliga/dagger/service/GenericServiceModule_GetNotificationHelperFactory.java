/*
 * Offers the module's notification-helper method as a static call that throws NullPointerException
 * if the module returns null. The class is abstract, so it cannot be instantiated directly.
 */
package de.elnonix.pocketliga.dagger.service;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.elnonix.pocketliga.c2dm.NotificationHelper;

public abstract class GenericServiceModule_GetNotificationHelperFactory implements Factory<NotificationHelper> {
  public static NotificationHelper getNotificationHelper(GenericServiceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getNotificationHelper());
  }
}
