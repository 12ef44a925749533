/*
 * Static entry point that passes the device ID and the tracking settings to the module,
 * null-checking the returned AdManager request builder.
 */
package de.elnonix.pocketliga.dagger.app;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.elnonix.pocketliga.tracking.TrackingSettingsProvider;

public abstract class ApplicationModule_ProvideAdRequestBuilderFactory implements Factory {
    /**
     * A test-device ID is registered globally as a side effect of this call, not only for the
     * returned builder.
     */
    public static AdManagerAdRequest.Builder provideAdRequestBuilder(ApplicationModule module, String watchForAdDeviceId, TrackingSettingsProvider trackingSettingsProvider) {
        return (AdManagerAdRequest.Builder) Preconditions.checkNotNullFromProvides(module.provideAdRequestBuilder(watchForAdDeviceId, trackingSettingsProvider));
    }
}
