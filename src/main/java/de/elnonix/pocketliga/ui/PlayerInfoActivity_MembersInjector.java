/*
 * Assigns the given Tracker to a PlayerInfoActivity's package-visible tracker field.
 */
package de.elnonix.pocketliga.ui;

import de.elnonix.pocketliga.tracking.Tracker;

public abstract class PlayerInfoActivity_MembersInjector {
  public static void injectTracker(PlayerInfoActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
