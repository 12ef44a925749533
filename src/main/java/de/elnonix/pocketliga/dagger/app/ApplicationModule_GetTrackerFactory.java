/*
 * Dagger factory for the Tracker: get resolves the Context and the preferences from their
 * providers, then passes both to ApplicationModule.getTracker, which calls
 * PocketLigaAnalyticsTracker.newInstance.
 */
package de.elnonix.pocketliga.dagger.app;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.tracking.Tracker;

import javax.inject.Provider;

public final class ApplicationModule_GetTrackerFactory implements Factory {
    private final ApplicationModule module;
    private final Provider contextProvider;
    /**
     * Raw providers, cast in get; passing them to the constructor in the wrong order makes the
     * Context cast fail.
     */
    private final Provider preferencesProvider;

    public ApplicationModule_GetTrackerFactory(ApplicationModule module, Provider provider, Provider provider2) {
        this.module = module;
        this.contextProvider = provider;
        this.preferencesProvider = provider2;
    }

    public static ApplicationModule_GetTrackerFactory create(ApplicationModule module, Provider provider, Provider provider2) {
        return new ApplicationModule_GetTrackerFactory(module, provider, provider2);
    }

    public static Tracker getTracker(ApplicationModule module, Context context, PocketLigaPreferences pocketLigaPreferences) {
        return (Tracker) Preconditions.checkNotNullFromProvides(module.getTracker(context, pocketLigaPreferences));
    }

    @Override
    public Tracker get() {
        // The context is resolved before the preferences, and a new tracker is made on every get
        // unless something caches it.
        return getTracker(this.module, (Context) this.contextProvider.get(), (PocketLigaPreferences) this.preferencesProvider.get());
    }
}
