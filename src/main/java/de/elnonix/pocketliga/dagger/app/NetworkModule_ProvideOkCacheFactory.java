/*
 * Exposes NetworkModule.provideOkCache as a Provider that depends on an application Context
 * provider. get reads the Context, and the static helper then builds the cache through the module
 * and rejects null. Without outer caching, every get would create a new Cache over the same
 * directory.
 */
package de.elnonix.pocketliga.dagger.app;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

public final class NetworkModule_ProvideOkCacheFactory implements Factory {
    private final NetworkModule module;

    private final Provider applicationContextProvider;

    public NetworkModule_ProvideOkCacheFactory(NetworkModule module, Provider applicationContextProvider) {
        this.module = module;
        this.applicationContextProvider = applicationContextProvider;
    }

    @Override
    public Cache get() {
        // The context provider passed in by the component is not memoized, so the module's context
        // method runs on every get.
        return provideOkCache(module, ((Context) (applicationContextProvider.get())));
    }

    public static NetworkModule_ProvideOkCacheFactory create(NetworkModule module, Provider applicationContextProvider) {
        return new NetworkModule_ProvideOkCacheFactory(module, applicationContextProvider);
    }

    public static Cache provideOkCache(NetworkModule instance, Context context) {
        return Preconditions.checkNotNullFromProvides(instance.provideOkCache(context));
    }
}
