/*
 * Dagger factory that returns the module's PocketLigaDatabase; each get call asks the module
 * again, and repeated calls share one helper only if something caches the result.
 */
package de.elnonix.pocketliga.dagger.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.elnonix.pocketliga.content.PocketLigaDatabase;

public final class ApplicationModule_GetDatabaseFactory implements Factory {
    private final ApplicationModule module;

    public ApplicationModule_GetDatabaseFactory(ApplicationModule module) {
        this.module = module;
    }

    public static ApplicationModule_GetDatabaseFactory create(ApplicationModule module) {
        return new ApplicationModule_GetDatabaseFactory(module);
    }

    public static PocketLigaDatabase getDatabase(ApplicationModule module) {
        // Throws a NullPointerException if the helper lookup returns null.
        return (PocketLigaDatabase) Preconditions.checkNotNullFromProvides(module.getDatabase());
    }

    @Override
    public PocketLigaDatabase get() {
        return getDatabase(this.module);
    }
}
