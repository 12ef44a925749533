/*
 * Dagger factory that returns the module's PocketLigaPreferences; get needs no other dependency,
 * because the module takes the instance from the PocketLigaPreferences.getInstance call.
 */
package de.elnonix.pocketliga.dagger.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.elnonix.pocketliga.content.PocketLigaPreferences;

public final class ApplicationModule_GetPocketLigaPreferencesFactory implements Factory {
    private final ApplicationModule module;

    public ApplicationModule_GetPocketLigaPreferencesFactory(ApplicationModule module) {
        this.module = module;
    }

    public static ApplicationModule_GetPocketLigaPreferencesFactory create(ApplicationModule module) {
        return new ApplicationModule_GetPocketLigaPreferencesFactory(module);
    }

    public static PocketLigaPreferences getPocketLigaPreferences(ApplicationModule module) {
        // Throws a NullPointerException if getInstance returns null, so a missing preferences
        // object is caught here and not at first use.
        return (PocketLigaPreferences) Preconditions.checkNotNullFromProvides(module.getPocketLigaPreferences());
    }

    @Override
    public PocketLigaPreferences get() {
        return getPocketLigaPreferences(this.module);
    }
}
