/*
 * Injects a PlayerInfoActivity and, via plus, opens a child PlayerFragmentComponent configured by
 * a PlayerFragmentModule.
 */
package de.elnonix.pocketliga.dagger.activity;

import de.elnonix.pocketliga.dagger.fragment.PlayerFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.PlayerFragmentModule;
import de.elnonix.pocketliga.ui.PlayerInfoActivity;

public interface PlayerInfoComponent {
  void inject(PlayerInfoActivity activity);

  PlayerFragmentComponent plus(PlayerFragmentModule module);
}
