/*
 * Assigns an injected Tracker to the package-visible tracker field of a
 * MainActivityTrackingActivity instance.
 */
package de.elnonix.pocketliga.ui;

import de.elnonix.pocketliga.tracking.Tracker;

public abstract class MainActivityTrackingActivity_MembersInjector {
  public static void injectTracker(MainActivityTrackingActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }

}
