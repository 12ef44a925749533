/*
 * Wraps NetworkModule.provideFreenetClient as a Provider: each get fetches the Retrofit from
 * retrofitProvider and asks the module for the client interface. The static helper can also be
 * called directly with an existing Retrofit. Neither path caches anything.
 */
package de.elnonix.pocketliga.dagger.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.elnonix.pocketliga.webservices.FreenetPortalClient;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideFreenetClientFactory implements Factory {
    private final NetworkModule module;

    private final Provider retrofitProvider;

    public NetworkModule_ProvideFreenetClientFactory(NetworkModule module, Provider retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public FreenetPortalClient get() {
        // The Retrofit comes from whichever provider was passed to create; the component passes
        // the portal Retrofit here.
        return provideFreenetClient(module, ((Retrofit) (retrofitProvider.get())));
    }

    public static NetworkModule_ProvideFreenetClientFactory create(NetworkModule module, Provider retrofitProvider) {
        return new NetworkModule_ProvideFreenetClientFactory(module, retrofitProvider);
    }

    public static FreenetPortalClient provideFreenetClient(NetworkModule instance, Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(instance.provideFreenetClient(retrofit));
    }
}
