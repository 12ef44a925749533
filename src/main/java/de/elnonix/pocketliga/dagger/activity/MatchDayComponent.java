/*
 * Injects a MatchDayActivity and, via plus, opens a child MatchesFragmentComponent configured by a
 * MatchesFragmentModule, alongside whatever BaseActivityComponent declares.
 */
package de.elnonix.pocketliga.dagger.activity;

import de.elnonix.pocketliga.dagger.fragment.MatchesFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.MatchesFragmentModule;
import de.elnonix.pocketliga.ui.MatchDayActivity;

public interface MatchDayComponent extends BaseActivityComponent {
  void inject(MatchDayActivity activity);

  MatchesFragmentComponent plus(MatchesFragmentModule module);
}
