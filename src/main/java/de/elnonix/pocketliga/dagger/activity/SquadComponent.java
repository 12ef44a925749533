/*
 * Declares one method, inject, that fills a SquadActivity's dependencies.
 */
package de.elnonix.pocketliga.dagger.activity;

import de.elnonix.pocketliga.ui.SquadActivity;

public interface SquadComponent {
  void inject(SquadActivity activity);
}
