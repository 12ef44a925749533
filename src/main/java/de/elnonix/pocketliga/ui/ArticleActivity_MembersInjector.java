/*
 * Assigns the Tracker straight to ArticleActivity's package-visible injected field.
 */
package de.elnonix.pocketliga.ui;

import de.elnonix.pocketliga.tracking.Tracker;

public abstract class ArticleActivity_MembersInjector {

  public static void injectTracker(ArticleActivity instance, Tracker tracker) {
        instance.tracker = tracker;
    }
}
