/*
 * Supplies the OkHttpClient through NetworkModule.provideOkHttpClient. Each get resolves the Cache
 * and DebugTool from their providers and passes them to the module via the static helper, which
 * throws NullPointerException on a null result. Because the module registers the debug interceptor
 * while building, the DebugTool must be available before the client is first requested.
 */
package de.elnonix.pocketliga.dagger.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.elnonix.pocketliga.utils.debug.DebugTool;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory {
    private final NetworkModule module;

    private final Provider cacheProvider;

    private final Provider debugToolProvider;

    public NetworkModule_ProvideOkHttpClientFactory(NetworkModule module, Provider cacheProvider, Provider debugToolProvider) {
        this.module = module;
        this.cacheProvider = cacheProvider;
        this.debugToolProvider = debugToolProvider;
    }

    @Override
    public OkHttpClient get() {
        // The Cache is resolved first, so on the first call the cache provider, including its
        // Context lookup, runs before the DebugTool is created.
        return provideOkHttpClient(module, ((Cache) (cacheProvider.get())), ((DebugTool) (debugToolProvider.get())));
    }

    public static NetworkModule_ProvideOkHttpClientFactory create(NetworkModule module, Provider cacheProvider, Provider debugToolProvider) {
        return new NetworkModule_ProvideOkHttpClientFactory(module, cacheProvider, debugToolProvider);
    }

    public static OkHttpClient provideOkHttpClient(NetworkModule instance, Cache paramCache, DebugTool debugTool) {
        return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient(paramCache, debugTool));
    }
}
