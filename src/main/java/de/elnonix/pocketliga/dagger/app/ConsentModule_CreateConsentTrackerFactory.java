package de.elnonix.pocketliga.dagger.app;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.elnonix.consent.ConsentTracker;
import de.elnonix.pocketliga.tracking.Tracker;
import de.elnonix.pocketliga.tracking.TrackingSettingsProvider;

import javax.inject.Provider;

/**
 * Dagger factory for the ConsentTracker: get resolves the Context, the Tracker and the
 * TrackingSettingsProvider from three providers, then hands them to
 * ConsentModule.createConsentTracker. Building the Tracker and the settings provider first
 * matters, because the consent tracker stores method references bound to those exact objects.
 */
public final class ConsentModule_CreateConsentTrackerFactory implements Factory {
    private final ConsentModule module;
    private final Provider contextProvider;
    private final Provider trackerProvider;
    /**
     * The field is named like the settings type, but it holds the Provider that supplies it, cast
     * in get.
     */
    private final Provider trackingSettingsProvider;

    public ConsentModule_CreateConsentTrackerFactory(ConsentModule module, Provider provider, Provider provider2, Provider provider3) {
        this.module = module;
        this.contextProvider = provider;
        this.trackerProvider = provider2;
        this.trackingSettingsProvider = provider3;
    }

    public static ConsentModule_CreateConsentTrackerFactory create(ConsentModule module, Provider provider, Provider provider2, Provider provider3) {
        return new ConsentModule_CreateConsentTrackerFactory(module, provider, provider2, provider3);
    }

    public static ConsentTracker createConsentTracker(ConsentModule module, Context context, Tracker tracker, TrackingSettingsProvider settingsProvider) {
        return (ConsentTracker) Preconditions.checkNotNullFromProvides(module.createConsentTracker(context, tracker, settingsProvider));
    }

    @Override
    public ConsentTracker get() {
        // Providers are called in the order context, tracker and settings provider, matching the
        // constructor arguments; swapping them at construction makes a cast fail here.
        return createConsentTracker(this.module, (Context) this.contextProvider.get(), (Tracker) this.trackerProvider.get(), (TrackingSettingsProvider) this.trackingSettingsProvider.get());
    }
}
