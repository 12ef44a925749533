/*
 * Assigns an injected Tracker to an InfoActivity's package-visible tracker field.
 */
package de.elnonix.pocketliga.ui;

import de.elnonix.pocketliga.tracking.Tracker;

public abstract class InfoActivity_MembersInjector {
  public static void injectTracker(InfoActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }

}
