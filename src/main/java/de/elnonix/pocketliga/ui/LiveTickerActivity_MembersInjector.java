/*
 * Assigns an injected PocketLigaDatabase to the package-visible db field of a LiveTickerActivity.
 */
package de.elnonix.pocketliga.ui;

import de.elnonix.pocketliga.content.PocketLigaDatabase;

public abstract class LiveTickerActivity_MembersInjector {
  public static void injectDb(LiveTickerActivity instance, PocketLigaDatabase db) {
    instance.db = db;
  }

}
