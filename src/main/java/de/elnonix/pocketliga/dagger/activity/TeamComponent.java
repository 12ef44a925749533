/*
 * Declares one method, inject, that fills a TeamActivity's dependencies.
 */
package de.elnonix.pocketliga.dagger.activity;

import de.elnonix.pocketliga.ui.TeamActivity;

public interface TeamComponent {
  void inject(TeamActivity activity);
}
