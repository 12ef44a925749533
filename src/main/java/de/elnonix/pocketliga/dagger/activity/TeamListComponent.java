/*
 * Injects a TeamListActivity and, via plus, opens a child TeamListFragmentComponent configured by
 * a TeamListFragmentModule.
 */
package de.elnonix.pocketliga.dagger.activity;

import de.elnonix.pocketliga.dagger.fragment.TeamListFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.TeamListFragmentModule;
import de.elnonix.pocketliga.ui.TeamListActivity;

public interface TeamListComponent {
  void inject(TeamListActivity activity);

  TeamListFragmentComponent plus(TeamListFragmentModule module);
}
