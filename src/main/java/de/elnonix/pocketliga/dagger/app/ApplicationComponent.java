/*
 * Lists the app-wide objects the dependency graph hands out: storage, billing, tracking and
 * consent, web-service clients, the Volley request queue and the ad settings. Callers get shared
 * instances through these getters instead of building them. inject fills the fields of the
 * application object, and plus opens a child component for service-level objects from a
 * GenericServiceModule.
 */
package de.elnonix.pocketliga.dagger.app;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import de.elnonix.consent.ConsentTracker;
import de.elnonix.pocketliga.app.PocketLigaApplication;
import de.elnonix.pocketliga.billing.BillingManager;
import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.dagger.service.GenericServiceComponent;
import de.elnonix.pocketliga.dagger.service.GenericServiceModule;
import de.elnonix.pocketliga.tracking.Tracker;
import de.elnonix.pocketliga.tracking.TrackingSettingsProvider;
import de.elnonix.pocketliga.utils.debug.DebugTool;
import de.elnonix.pocketliga.webservices.FreenetPortalClient;
import de.elnonix.pocketliga.webservices.SportServiceClient;

import rx.subjects.BehaviorSubject;

public interface ApplicationComponent {
    Context applicationComponent();

    PocketLigaDatabase getDatabase();

    BillingManager getBillingManager();

    Tracker getTracker();

    TrackingSettingsProvider getTaboolaSettingsProvider();

    ConsentTracker getConsentTracker();

    DebugTool getDebugTool();

    SportServiceClient getSportServiceClient();

    FreenetPortalClient getFreenetClient();

    PocketLigaPreferences getPocketLigaPreferences();

    RequestQueue getRequestQueue();

    /**
     * Raw BehaviorSubject type, so subscribers must cast what they receive; ApplicationModule
     * seeds it with AdStatus.INITIALIZING, so a new subscriber gets the latest status at once.
     */
    BehaviorSubject getAdStatusSubject();

    /**
     * The banner sizes and the in-feed sizes are two separate arrays, each filled by its own
     * module method.
     */
    AdSize[] getAdDimensions();

    AdSize[] getInFeedAdDimensions();

    AdManagerAdRequest.Builder getAdRequestBuilder();

    void inject(PocketLigaApplication pocketLigaApplication);

    GenericServiceComponent plus(GenericServiceModule genericServiceModule);
}
