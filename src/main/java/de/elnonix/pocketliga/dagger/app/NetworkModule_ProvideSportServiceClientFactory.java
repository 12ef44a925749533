/*
 * Provides the SportServiceClient by taking a Retrofit from its provider and calling
 * NetworkModule.provideSportServiceClient through a static helper that rejects null. The class
 * holds no state beyond the module and the provider, so any caching comes from the component's
 * DoubleCheck wrapper.
 */
package de.elnonix.pocketliga.dagger.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.elnonix.pocketliga.webservices.SportServiceClient;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideSportServiceClientFactory implements Factory {
    private final NetworkModule module;

    private final Provider retrofitProvider;

    public NetworkModule_ProvideSportServiceClientFactory(NetworkModule module, Provider retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public SportServiceClient get() {
        // Which Retrofit arrives depends on the provider given to create; the component passes the
        // sport service one, whose base URL comes from preferences.
        return provideSportServiceClient(module, ((Retrofit) (retrofitProvider.get())));
    }

    public static NetworkModule_ProvideSportServiceClientFactory create(NetworkModule module, Provider retrofitProvider) {
        return new NetworkModule_ProvideSportServiceClientFactory(module, retrofitProvider);
    }

    public static SportServiceClient provideSportServiceClient(NetworkModule instance, Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(instance.provideSportServiceClient(retrofit));
    }
}
