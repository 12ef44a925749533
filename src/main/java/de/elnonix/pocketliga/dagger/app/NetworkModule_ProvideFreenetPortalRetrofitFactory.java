/*
 * Turns NetworkModule.provideFreenetPortalRetrofit into a Provider that depends on two upstream
 * providers, one for the HTTP client and one for the converter factory. Each get resolves both and
 * forwards them to the module through the static helper, which throws if the module returns null.
 * Whether the result is reused depends on the caller wrapping this factory.
 */
package de.elnonix.pocketliga.dagger.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class NetworkModule_ProvideFreenetPortalRetrofitFactory implements Factory {
    private final NetworkModule module;

    private final Provider httpClientProvider;

    private final Provider converterFactoryProvider;

    public NetworkModule_ProvideFreenetPortalRetrofitFactory(NetworkModule module, Provider httpClientProvider, Provider converterFactoryProvider) {
        this.module = module;
        this.httpClientProvider = httpClientProvider;
        this.converterFactoryProvider = converterFactoryProvider;
    }

    @Override
    public Retrofit get() {
        // The client is fetched before the converter factory. With the component's DoubleCheck
        // providers, both are shared singletons, so this Retrofit shares its connection pool and
        // cache with the sport service Retrofit.
        return provideFreenetPortalRetrofit(module, ((OkHttpClient) (httpClientProvider.get())), ((Converter.Factory) (converterFactoryProvider.get())));
    }

    public static NetworkModule_ProvideFreenetPortalRetrofitFactory create(NetworkModule module, Provider httpClientProvider, Provider converterFactoryProvider) {
        return new NetworkModule_ProvideFreenetPortalRetrofitFactory(module, httpClientProvider, converterFactoryProvider);
    }

    public static Retrofit provideFreenetPortalRetrofit(NetworkModule instance, OkHttpClient client, Converter.Factory converterFactory) {
        return Preconditions.checkNotNullFromProvides(instance.provideFreenetPortalRetrofit(client, converterFactory));
    }
}
