/*
 * Assigns the given PocketLigaDatabase directly to the db field of a PushForMatchService.
 */
package de.elnonix.pocketliga.service;

import de.elnonix.pocketliga.content.PocketLigaDatabase;

public abstract class PushForMatchService_MembersInjector {
    public static void injectDb(PushForMatchService instance, PocketLigaDatabase db) {
        instance.db = db;
    }

}
