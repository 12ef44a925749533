/*
 * Dagger factory for the TrackingSettingsProvider: get pulls the preferences from the injected
 * provider at call time, then passes them to ApplicationModule.createTrackingSettingsProvider. The
 * static method can also be called directly with a ready preferences object, skipping the
 * provider.
 */
package de.elnonix.pocketliga.dagger.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.tracking.TrackingSettingsProvider;

import javax.inject.Provider;

public final class ApplicationModule_CreateTrackingSettingsProviderFactory implements Factory {
    private final ApplicationModule module;
    /**
     * Raw Provider; get casts its result to PocketLigaPreferences, so a provider of any other type
     * fails with a ClassCastException.
     */
    private final Provider pocketLigaPreferencesProvider;

    public ApplicationModule_CreateTrackingSettingsProviderFactory(ApplicationModule module, Provider provider) {
        this.module = module;
        this.pocketLigaPreferencesProvider = provider;
    }

    public static ApplicationModule_CreateTrackingSettingsProviderFactory create(ApplicationModule module, Provider provider) {
        return new ApplicationModule_CreateTrackingSettingsProviderFactory(module, provider);
    }

    public static TrackingSettingsProvider createTrackingSettingsProvider(ApplicationModule module, PocketLigaPreferences pocketLigaPreferences) {
        // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
        // null never reaches an injection point.
        return (TrackingSettingsProvider) Preconditions.checkNotNullFromProvides(module.createTrackingSettingsProvider(pocketLigaPreferences));
    }

    @Override
    public TrackingSettingsProvider get() {
        return createTrackingSettingsProvider(this.module, (PocketLigaPreferences) this.pocketLigaPreferencesProvider.get());
    }
}
