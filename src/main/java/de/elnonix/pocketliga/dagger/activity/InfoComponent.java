/*
 * Declares injection for InfoActivity; its fragment component is created from the fragment
 * package's EmptyModule, not from this package's.
 */
package de.elnonix.pocketliga.dagger.activity;

import de.elnonix.pocketliga.dagger.fragment.InfoFragmentComponent;
import de.elnonix.pocketliga.ui.InfoActivity;

public interface InfoComponent {
    void inject(InfoActivity infoActivity);

    InfoFragmentComponent plus(de.elnonix.pocketliga.dagger.fragment.EmptyModule infoFragmentModule);
}
