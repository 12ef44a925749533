/*
 * Builds the app-wide objects of the graph from one application Context given to the constructor.
 * Methods marked Singleton are built once per component, while the others run again on every
 * request, so each caller gets its own ad request builder and its own ad-size arrays. Consent
 * choices stored in the TrackingSettingsProvider reach ad requests only when a builder is made, so
 * a later change affects only builders made after it.
 */
package de.elnonix.pocketliga.dagger.app;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import dagger.Provides;

import de.elnonix.pocketliga.ads.AdStatus;
import de.elnonix.pocketliga.app.PocketLigaApplication;
import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.tracking.PocketLigaAnalyticsTracker;
import de.elnonix.pocketliga.tracking.Tracker;
import de.elnonix.pocketliga.tracking.TrackingSettingsProvider;
import de.elnonix.pocketliga.utils.debug.DebugTool;
import de.elnonix.pocketliga.utils.debug.DebugToolImpl;

import java.util.Collections;

import javax.inject.Singleton;

import rx.subjects.BehaviorSubject;

/**
 * Dagger module for Android<br>
 * Methods marked with {@link Provides} ought be in here<br>
 */
@dagger.Module
public class ApplicationModule {
    /**
     * Kept for the module's lifetime; it is returned to every injection point that asks for a
     * Context and is also used directly for the database helper lookup.
     */
    private final Context applicationContext;

    public ApplicationModule(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Provides
    public Context provideApplicationContext() {
        return applicationContext;
    }

    @Provides
    @Singleton
    public PocketLigaPreferences getPocketLigaPreferences() {
        // Delegates to PocketLigaPreferences.getInstance instead of constructing one, so the graph
        // shares whatever instance that method returns.
        return PocketLigaPreferences.getInstance();
    }

    @Provides
    @Singleton
    public Tracker getTracker(Context applicationContext, PocketLigaPreferences pocketLigaPreferences) {
        return PocketLigaAnalyticsTracker.newInstance(applicationContext, pocketLigaPreferences);
    }

    @Provides
    @Singleton
    public TrackingSettingsProvider createTrackingSettingsProvider(PocketLigaPreferences pocketLigaPreferences) {
        return new TrackingSettingsProvider(pocketLigaPreferences);
    }

    @Provides
    @Singleton
    public PocketLigaDatabase getDatabase() {
        // Gets the ORMLite helper through OpenHelperManager with the stored context; as a
        // singleton it is looked up only once per component.
        return OpenHelperManager.getHelper(applicationContext, PocketLigaDatabase.class);
    }

    @Provides
    @Singleton
    public DebugTool getDebugTool() {
        return new DebugToolImpl();
    }

    @Provides
    public String provideBase64PublicKey() {
        // Base64 text of a public key, returned unchanged to whoever injects this String.
        return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhPhoOiAqiUW85v+Z7a0xB1zbwky1hTza6NtCi7H3CZ15McrUmsPgdW9CD7gffxOJ8yWw+X0ggbjDcxa0bSMyc0HSeOxFludHCx3Xn1byH6AMahjRrcaq34iaL4pwSBaIsYNUNEV5ipnRpUXXViXqxWMf03MV8kDeINqTB4Mpx6MAnYP5mrOJaYtC1WVhApLuVn1a87gTO182S4JuhQ4jM3ND9Q1NJTU22WXwN2AE4kcphYdju/DwuLa/p5XGbCpP2pWiK+x4XPA2/pcV0doTy3Vl6zwI1a3aHJNKtIpTVFHFXX/5t3M9ndUhTUhmZUFfP1vz6yget1id6fybRPrK7QIDAQAB";
    }

    @Provides
    public AdManagerAdRequest.Builder provideAdRequestBuilder(String watchForAdDeviceId, TrackingSettingsProvider trackingSettingsProvider) {
        // TextUtils.isEmpty treats both null and "" as empty, and either leaves the global
        // MobileAds request configuration untouched; otherwise that single ID is registered as a
        // test device before the builder is made.
        if (!TextUtils.isEmpty(watchForAdDeviceId)) {
            RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                    .setTestDeviceIds(Collections.singletonList(watchForAdDeviceId))
                    .build();

            MobileAds.setRequestConfiguration(requestConfiguration);
        }

        final AdManagerAdRequest.Builder adRequestBuilder = new AdManagerAdRequest.Builder();
        // Attaches the personalisation extras under the AdMob adapter key, so each new builder
        // carries the consent state that holds at the moment it is built.
        adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, getGoogleAdTrackingExtras(trackingSettingsProvider));
        return adRequestBuilder;
    }

    @Provides
    @Singleton
    public BehaviorSubject provideAdStatusSubject() {
        // Seeded with INITIALIZING so subscribers have a value before any ad loads; the Singleton
        // scope lets every consumer share one stream.
        return BehaviorSubject.create(AdStatus.INITIALIZING);
    }

    @Provides
    public AdSize[] provideAdDimensions() {
        // Two banner sizes, 320x50 and 320x75; a new array is built on every call, so one caller's
        // changes never reach another.
        return new AdSize[]{new AdSize(320, 50), new AdSize(320, 75)};
    }

    @Provides
    public AdSize[] provideInFeedAdDimensions() {
        // Five in-feed sizes: the 300x250 rectangle plus 320-wide heights of 50, 75, 100 and 150.
        return new AdSize[]{new AdSize(300, 250), new AdSize(320, 50), new AdSize(320, 75), new AdSize(320, 100), new AdSize(320, 150)};
    }

    @Provides
    @Singleton
    public String provideDeviceId(Context context) {
        // Ignores the context and returns a constant; as a singleton the same String is reused for
        // the life of the component.
        return "";
    }

    /**
     * Returns an empty Bundle when Google Ad Manager tracking is enabled; otherwise it adds npa
     * set to "1", which asks for non-personalised ads.
     */
    private Bundle getGoogleAdTrackingExtras(TrackingSettingsProvider provider) {
        final Bundle extras = new Bundle();
        if (!provider.isGoogleAdManagerTrackingEnabled()) {
            extras.putString("npa", "1");
        }
        return extras;
    }

    @Provides
    @Singleton
    public RequestQueue provideRequestQueue() {
        // Returns the queue from the static PocketLigaApplication getter; if that getter returns
        // null, the factory's null check throws at first use.
        return PocketLigaApplication.getRequestQueue();
    }
}
