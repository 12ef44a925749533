/*
 * Declares one method, inject, that fills a MatchLocationActivity's dependencies.
 */
package de.elnonix.pocketliga.dagger.activity;

import de.elnonix.pocketliga.ui.MatchLocationActivity;

public interface MatchLocationComponent {
  void inject(MatchLocationActivity activity);
}
