/*
 * Builds the app-wide ConsentTracker and connects each consent switch to the code that applies it.
 * Choices for the SZM and Firebase trackers go to the Tracker, while choices for Google Ad Manager
 * and Taboola go to the TrackingSettingsProvider, which the ad request builder later reads.
 */
package de.elnonix.pocketliga.dagger.app;

import android.content.Context;

import dagger.Provides;

import de.elnonix.consent.ConsentTracker;
import de.elnonix.consent.Delay;
import de.elnonix.consent.NotifyDelayConfig;
import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.tracking.Tracker;
import de.elnonix.pocketliga.tracking.TrackingSettingsProvider;

import javax.inject.Singleton;

@dagger.Module
public class ConsentModule {

    @Singleton
    @Provides
    public ConsentTracker createConsentTracker(Context applicationContext, Tracker tracker, TrackingSettingsProvider settingsProvider) {

        // The fluent chain runs in order, starting at configure with the application context and
        // ending at apply, which returns the tracker; each add call registers a method reference
        // that is later called with the user's choice.
        return ConsentTracker.configure(applicationContext, true)
                .setEnableTCF(true)
                .setPrivacyPolicy(applicationContext.getString(R.string.privacy_url))
                .changeNotifyDelayConfig(new NotifyDelayConfig(new Delay(1, 1), new Delay(2, 2)))
                .addSZMTracker(tracker::enableOrDisableIvw)
                .addFirebaseTracker(tracker::enableOrDisableFirebaseAnalyticsTracking)
                .addGoogleAdManager(settingsProvider::setGoogleAdManagerTrackingEnabled)
                .addTaboolaTracker(settingsProvider::setTaboolaTrackingEnabled)
                .apply();
    }
}
