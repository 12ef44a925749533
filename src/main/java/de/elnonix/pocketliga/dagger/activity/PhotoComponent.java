/*
 * Declares one method, inject, that fills a PhotoActivity's dependencies.
 */
package de.elnonix.pocketliga.dagger.activity;

import de.elnonix.pocketliga.ui.PhotoActivity;

public interface PhotoComponent {
  void inject(PhotoActivity activity);
}
