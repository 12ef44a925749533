/*
 * Assigns the injected Tracker to TeamListActivity's package-private tracker field.
 */
package de.elnonix.pocketliga.ui;

import de.elnonix.pocketliga.tracking.Tracker;

public abstract class TeamListActivity_MembersInjector {

    public static void injectTracker(TeamListActivity instance, Tracker tracker) {
        instance.tracker = tracker;
    }
}
