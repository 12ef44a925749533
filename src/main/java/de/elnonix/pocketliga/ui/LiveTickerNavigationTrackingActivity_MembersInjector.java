/*
 * Assigns an injected Tracker to the tracker field of any LiveTickerNavigationTrackingActivity
 * subclass instance.
 */
package de.elnonix.pocketliga.ui;

import de.elnonix.pocketliga.tracking.Tracker;

public abstract class LiveTickerNavigationTrackingActivity_MembersInjector {
  public static void injectTracker(LiveTickerNavigationTrackingActivity instance,
      Tracker tracker) {
    instance.tracker = tracker;
  }

}
