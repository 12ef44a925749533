/*
 * Declares one method, inject, that fills a TopScorerActivity's dependencies.
 */
package de.elnonix.pocketliga.dagger.activity;

import de.elnonix.pocketliga.ui.TopScorerActivity;

public interface TopScorerComponent {
  void inject(TopScorerActivity activity);
}
