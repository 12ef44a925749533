/*
 * Binds NotificationHelper to a new NotificationHelperImpl. With no scope annotation, every
 * injection gets a fresh instance.
 */
package de.elnonix.pocketliga.dagger.service;

import dagger.Module;
import dagger.Provides;

import de.elnonix.pocketliga.c2dm.NotificationHelper;
import de.elnonix.pocketliga.c2dm.NotificationHelperImpl;

@Module
public class GenericServiceModule
{
    @Provides
    public NotificationHelper getNotificationHelper()
    {
        return new NotificationHelperImpl();
    }
}
