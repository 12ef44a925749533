/*
 * Injects a Tracker by assigning it straight to the activity's tracker field.
 */
package de.elnonix.pocketliga.ui;

import de.elnonix.pocketliga.tracking.Tracker;

public abstract class TrackingActivity_MembersInjector {
    public static void injectTracker(TrackingActivity instance, Tracker tracker) {
        instance.tracker = tracker;
    }
}
