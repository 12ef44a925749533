/*
 * Assigns an injected Tracker to the package-visible tracker field of a MatchDayActivity.
 */
package de.elnonix.pocketliga.ui;

import de.elnonix.pocketliga.tracking.Tracker;

public abstract class MatchDayActivity_MembersInjector {
  public static void injectTracker(MatchDayActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }

}
