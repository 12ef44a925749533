/*
 * Declares the one method that injects dependencies into a MatchesWidgetService.
 */
package de.elnonix.pocketliga.dagger.service;

import de.elnonix.pocketliga.service.MatchesWidgetService;

public interface MatchesWidgetServiceComponent
{
    void inject(MatchesWidgetService matchesWidgetService);
}
