/*
 * Declares the one method that injects dependencies into a CompetitionService.
 */
package de.elnonix.pocketliga.dagger.service;

import de.elnonix.pocketliga.service.CompetitionService;

public interface CompetitionServiceComponent
{
    void inject(CompetitionService competitionService);
}
