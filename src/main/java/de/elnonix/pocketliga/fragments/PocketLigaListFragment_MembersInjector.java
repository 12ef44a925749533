/*
 * Assigns the injected Tracker directly to the fragment's package-visible field.
 */
package de.elnonix.pocketliga.fragments;

import de.elnonix.pocketliga.tracking.Tracker;

public abstract class PocketLigaListFragment_MembersInjector {
  public static void injectTracker(PocketLigaListFragment pocketLigaListFragment, Tracker tracker) {
    pocketLigaListFragment.tracker = tracker;
  }
}
