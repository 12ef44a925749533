/*
 * Declares the one method that injects dependencies into a NewsWidgetService.
 */
package de.elnonix.pocketliga.dagger.service;

import de.elnonix.pocketliga.service.NewsWidgetService;

public interface NewsWidgetServiceComponent
{
    void inject(NewsWidgetService newsWidgetService);
}
