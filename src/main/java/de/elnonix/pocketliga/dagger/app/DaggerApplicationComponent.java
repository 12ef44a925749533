/*
 * Builds the app-wide object graph. A Builder takes the required ApplicationModule, fills in
 * default NetworkModule, BillingModule and ConsentModule instances, and hands all four to
 * ApplicationComponentImpl. That implementation creates one Provider per binding in initialize and
 * wraps most of them in DoubleCheck, so each of those objects is built once on first request and
 * then reused. Its getters either read those providers or call module methods directly.
 * GenericServiceComponentImpl, obtained through plus, injects the two service classes and reads
 * the parent's providers, so services get the same database instance as the rest of the app.
 */
package de.elnonix.pocketliga.dagger.app;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.elnonix.consent.ConsentTracker;
import de.elnonix.pocketliga.app.PocketLigaApplication;
import de.elnonix.pocketliga.app.PocketLigaApplication_MembersInjector;
import de.elnonix.pocketliga.billing.BillingManager;
import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.dagger.BillingModule;
import de.elnonix.pocketliga.dagger.BillingModule_ProvideBillingManagerFactory;
import de.elnonix.pocketliga.dagger.service.GenericServiceComponent;
import de.elnonix.pocketliga.dagger.service.GenericServiceModule;
import de.elnonix.pocketliga.dagger.service.GenericServiceModule_GetNotificationHelperFactory;
import de.elnonix.pocketliga.fcm.PocketLigaFirebaseMessagingService;
import de.elnonix.pocketliga.fcm.PocketLigaFirebaseMessagingService_MembersInjector;
import de.elnonix.pocketliga.service.PushForMatchService;
import de.elnonix.pocketliga.service.PushForMatchService_MembersInjector;
import de.elnonix.pocketliga.tracking.Tracker;
import de.elnonix.pocketliga.tracking.TrackingSettingsProvider;
import de.elnonix.pocketliga.utils.debug.DebugTool;
import de.elnonix.pocketliga.webservices.FreenetPortalClient;
import de.elnonix.pocketliga.webservices.SportServiceClient;

import javax.inject.Provider;

import rx.subjects.BehaviorSubject;

/**
 * The private constructor blocks instantiation; the class only holds the builder and the
 * implementation classes, and builder() is the entry point.
 */
public final class DaggerApplicationComponent {

    private DaggerApplicationComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Only applicationModule has a setter, so the network, billing and consent modules are always
     * the default instances created in build.
     */
    public static final class Builder {
        private ApplicationModule applicationModule;

        private NetworkModule networkModule;

        private BillingModule billingModule;

        private ConsentModule consentModule;

        private Builder() {
        }

        /**
         * Rejects null at once with NullPointerException instead of waiting for build; calling it
         * again replaces the earlier module.
         */
        public Builder applicationModule(ApplicationModule applicationModule) {
            this.applicationModule = Preconditions.checkNotNull(applicationModule);
            return this;
        }

        public ApplicationComponent build() {
            // Throws IllegalStateException when applicationModule was never set, because the
            // database, context, preferences and other bindings come from it and it has no
            // default.
            Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
            // This Builder has no setters for these three modules, so each null check always
            // passes and every build call creates fresh modules.
            if (networkModule == null) {
                this.networkModule = new NetworkModule();
            }
            if (billingModule == null) {
                this.billingModule = new BillingModule();
            }
            if (consentModule == null) {
                this.consentModule = new ConsentModule();
            }
            // Each build call returns an independent component, so singletons are per component:
            // two builds give two databases, two OkHttpClients and so on.
            return new ApplicationComponentImpl(applicationModule, networkModule, billingModule, consentModule);
        }
    }

    /**
     * Holds one Provider field per binding. The fields use the raw Provider type, so every getter
     * casts the result back to its concrete type.
     */
    private static final class ApplicationComponentImpl implements ApplicationComponent {
        private Provider getDatabaseProvider;

        private Provider provideApplicationContextProvider;

        private Provider provideAdStatusSubjectProvider;

        private Provider provideBase64PublicKeyProvider;

        private Provider provideBillingManagerProvider;

        private Provider provideDeviceIdProvider;

        private Provider createTrackingSettingsProvider;

        private Provider provideOkCacheProvider;

        private Provider getDebugToolProvider;

        private Provider provideOkHttpClientProvider;

        private Provider provideGsonProvider;

        private Provider provideConverterFactoryProvider;

        private Provider provideFreenetPortalRetrofitProvider;

        private Provider provideFreenetClientProvider;

        private Provider provideSportServiceRetrofitProvider;

        private Provider provideSportServiceClientProvider;

        private Provider getPocketLigaPreferencesProvider;

        private Provider getTrackerProvider;

        private Provider provideRequestQueueProvider;

        private Provider createConsentTrackerProvider;

        private final ApplicationModule applicationModule;

        /**
         * Self-reference handed to subcomponents in plus so they can read this component's
         * provider fields.
         */
        private final ApplicationComponentImpl applicationComponentImpl = this;

        private ApplicationComponentImpl(ApplicationModule applicationModuleParam, NetworkModule networkModuleParam, BillingModule billingModuleParam, ConsentModule consentModuleParam) {
            this.applicationModule = applicationModuleParam;
            // initialize runs here, before any getter can be called, because every getter
            // dereferences the provider fields it assigns.
            initialize(applicationModuleParam, networkModuleParam, billingModuleParam, consentModuleParam);
        }

        /**
         * Order matters. Each factory captures the provider objects passed to it at create time,
         * so a dependency's field must be assigned before any line that uses it. For example,
         * provideApplicationContextProvider comes before the billing, device id, cache, tracker
         * and consent providers, and getPocketLigaPreferencesProvider comes before
         * createTrackingSettingsProvider and getTrackerProvider. Moving a line up would pass null
         * into a factory, which then fails on its first get.
         */
        private void initialize(final ApplicationModule applicationModuleParam, final NetworkModule networkModuleParam, final BillingModule billingModuleParam, final ConsentModule consentModuleParam) {
            // DoubleCheck.provider memoizes: the underlying factory runs once, on the first get,
            // and later calls from any thread receive that same instance.
            this.getDatabaseProvider = DoubleCheck.provider(ApplicationModule_GetDatabaseFactory.create(applicationModuleParam));
            // Context and the base64 public key are not wrapped, so their module methods run again
            // each time a dependent object is built.
            this.provideApplicationContextProvider = ApplicationModule_ProvideApplicationContextFactory.create(applicationModuleParam);
            this.provideAdStatusSubjectProvider = DoubleCheck.provider(ApplicationModule_ProvideAdStatusSubjectFactory.create(applicationModuleParam));
            this.provideBase64PublicKeyProvider = ApplicationModule_ProvideBase64PublicKeyFactory.create(applicationModuleParam);
            // BillingManager is built with the ad status subject, so it and callers of
            // getAdStatusSubject share the single BehaviorSubject.
            this.provideBillingManagerProvider = DoubleCheck.provider(BillingModule_ProvideBillingManagerFactory.create(billingModuleParam, provideApplicationContextProvider, provideAdStatusSubjectProvider, provideBase64PublicKeyProvider));
            this.provideDeviceIdProvider = DoubleCheck.provider(ApplicationModule_ProvideDeviceIdFactory.create(applicationModuleParam, provideApplicationContextProvider));
            this.getPocketLigaPreferencesProvider = DoubleCheck.provider(ApplicationModule_GetPocketLigaPreferencesFactory.create(applicationModuleParam));
            this.createTrackingSettingsProvider = DoubleCheck.provider(ApplicationModule_CreateTrackingSettingsProviderFactory.create(applicationModuleParam, getPocketLigaPreferencesProvider));
            this.provideOkCacheProvider = DoubleCheck.provider(NetworkModule_ProvideOkCacheFactory.create(networkModuleParam, provideApplicationContextProvider));
            this.getDebugToolProvider = DoubleCheck.provider(ApplicationModule_GetDebugToolFactory.create(applicationModuleParam));
            // This one client is passed to both Retrofit providers below, so they share its
            // response cache, timeouts and the DebugTool interceptor.
            this.provideOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpClientFactory.create(networkModuleParam, provideOkCacheProvider, getDebugToolProvider));
            this.provideGsonProvider = DoubleCheck.provider(NetworkModule_ProvideGsonFactory.create(networkModuleParam));
            this.provideConverterFactoryProvider = DoubleCheck.provider(NetworkModule_ProvideConverterFactoryFactory.create(networkModuleParam, provideGsonProvider));
            // The two Retrofit providers come from different module methods but take the same
            // client and converter factory. Each client provider is fed only its own Retrofit.
            this.provideFreenetPortalRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvideFreenetPortalRetrofitFactory.create(networkModuleParam, provideOkHttpClientProvider, provideConverterFactoryProvider));
            this.provideFreenetClientProvider = DoubleCheck.provider(NetworkModule_ProvideFreenetClientFactory.create(networkModuleParam, provideFreenetPortalRetrofitProvider));
            this.provideSportServiceRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvideSportServiceRetrofitFactory.create(networkModuleParam, provideOkHttpClientProvider, provideConverterFactoryProvider));
            this.provideSportServiceClientProvider = DoubleCheck.provider(NetworkModule_ProvideSportServiceClientFactory.create(networkModuleParam, provideSportServiceRetrofitProvider));
            this.getTrackerProvider = DoubleCheck.provider(ApplicationModule_GetTrackerFactory.create(applicationModuleParam, provideApplicationContextProvider, getPocketLigaPreferencesProvider));
            this.provideRequestQueueProvider = DoubleCheck.provider(ApplicationModule_ProvideRequestQueueFactory.create(applicationModuleParam));
            this.createConsentTrackerProvider = DoubleCheck.provider(ConsentModule_CreateConsentTrackerFactory.create(consentModuleParam, provideApplicationContextProvider, getTrackerProvider, createTrackingSettingsProvider));
        }

        @Override
        public PocketLigaDatabase getDatabase() {
            return ((PocketLigaDatabase) (getDatabaseProvider.get()));
        }

        @Override
        public Context applicationComponent() {
            // Not cached: the module method is called on every request.
            return ApplicationModule_ProvideApplicationContextFactory.provideApplicationContext(applicationModule);
        }

        @Override
        public FreenetPortalClient getFreenetClient() {
            return ((FreenetPortalClient) (provideFreenetClientProvider.get()));
        }

        @Override
        public com.google.android.gms.ads.AdSize[] getAdDimensions() {
            // Ad dimensions, in-feed dimensions and the ad request builder come from a module call
            // on every invocation, so callers may get a fresh value each time.
            return ApplicationModule_ProvideAdDimensionsFactory.provideAdDimensions(applicationModule);
        }

        @Override
        public BehaviorSubject getAdStatusSubject() {
            return ((BehaviorSubject) (provideAdStatusSubjectProvider.get()));
        }

        @Override
        public com.google.android.gms.ads.admanager.AdManagerAdRequest.Builder getAdRequestBuilder() {
            // Combines the cached device id and tracking settings singletons with a module call
            // made per request. The builder is therefore created anew each time, while its inputs
            // stay shared.
            return ApplicationModule_ProvideAdRequestBuilderFactory.provideAdRequestBuilder(applicationModule, ((String) (provideDeviceIdProvider.get())), ((TrackingSettingsProvider) (createTrackingSettingsProvider.get())));
        }

        @Override
        public BillingManager getBillingManager() {
            return ((BillingManager) (provideBillingManagerProvider.get()));
        }

        @Override
        public ConsentTracker getConsentTracker() {
            return ((ConsentTracker) (createConsentTrackerProvider.get()));
        }

        @Override
        public DebugTool getDebugTool() {
            return ((DebugTool) (getDebugToolProvider.get()));
        }

        @Override
        public com.google.android.gms.ads.AdSize[] getInFeedAdDimensions() {
            return ApplicationModule_ProvideInFeedAdDimensionsFactory.provideInFeedAdDimensions(applicationModule);
        }

        @Override
        public PocketLigaPreferences getPocketLigaPreferences() {
            return ((PocketLigaPreferences) (getPocketLigaPreferencesProvider.get()));
        }

        @Override
        public RequestQueue getRequestQueue() {
            return ((RequestQueue) (provideRequestQueueProvider.get()));
        }

        @Override
        public SportServiceClient getSportServiceClient() {
            return ((SportServiceClient) (provideSportServiceClientProvider.get()));
        }

        @Override
        public Tracker getTracker() {
            return ((Tracker) (getTrackerProvider.get()));
        }

        @Override
        public TrackingSettingsProvider getTaboolaSettingsProvider() {
            // Returns the same TrackingSettingsProvider singleton that feeds getAdRequestBuilder
            // and the consent tracker.
            return ((TrackingSettingsProvider) (createTrackingSettingsProvider.get()));
        }

        @Override
        public void inject(PocketLigaApplication application) {
            injectPocketLigaApplication(application);
        }

        @Override
        public GenericServiceComponent plus(GenericServiceModule genericServiceModule) {
            // A null module fails here with NullPointerException. Each plus call creates a new
            // subcomponent tied to this parent.
            Preconditions.checkNotNull(genericServiceModule);
            return new GenericServiceComponentImpl(applicationComponentImpl, genericServiceModule);
        }

        private PocketLigaApplication injectPocketLigaApplication(PocketLigaApplication instance) {
            // Assigns the DebugTool singleton, the same instance the OkHttpClient used to register
            // its interceptor.
            PocketLigaApplication_MembersInjector.injectDebugTool(instance, ((DebugTool) (getDebugToolProvider.get())));
            return instance;
        }
    }

    /**
     * Subcomponent for services. It holds no providers of its own and reads the parent's fields
     * for shared bindings.
     */
    private static final class GenericServiceComponentImpl implements GenericServiceComponent {
        private final GenericServiceModule genericServiceModule;

        private final ApplicationComponentImpl applicationComponentImpl;

        private final GenericServiceComponentImpl genericServiceComponentImpl = this;

        private GenericServiceComponentImpl(ApplicationComponentImpl applicationComponentImplParam, GenericServiceModule genericServiceModuleParam) {
            this.applicationComponentImpl = applicationComponentImplParam;
            this.genericServiceModule = genericServiceModuleParam;
        }

        @Override
        public void inject(PocketLigaFirebaseMessagingService pocketLigaFirebaseMessagingService) {
            injectPocketLigaFirebaseMessagingService(pocketLigaFirebaseMessagingService);
        }

        private PocketLigaFirebaseMessagingService injectPocketLigaFirebaseMessagingService(PocketLigaFirebaseMessagingService instance) {
            // The notification helper is not cached: the module method runs on every inject call,
            // and each messaging service instance gets whatever that call returns.
            PocketLigaFirebaseMessagingService_MembersInjector.injectNotificationHelper(instance, GenericServiceModule_GetNotificationHelperFactory.getNotificationHelper(genericServiceModule));
            return instance;
        }

        @Override
        public void inject(PushForMatchService pushForMatchService) {
            injectPushForMatchService(pushForMatchService);
        }

        private PushForMatchService injectPushForMatchService(PushForMatchService instance) {
            // Reads the parent's DoubleCheck provider directly, so the service receives the same
            // PocketLigaDatabase instance that getDatabase returns.
            PushForMatchService_MembersInjector.injectDb(instance, ((PocketLigaDatabase) (applicationComponentImpl.getDatabaseProvider.get())));
            return instance;
        }
    }
}
