/*
 * Adapts NetworkModule.provideConverterFactory to a Provider. get pulls the Gson from gsonProvider
 * and passes it to the static helper, which calls the module and rejects a null result. Nothing is
 * cached here; the component's DoubleCheck wrapper is what makes the result a singleton.
 */
package de.elnonix.pocketliga.dagger.app;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Converter;

public final class NetworkModule_ProvideConverterFactoryFactory implements Factory {
    private final NetworkModule module;

    private final Provider gsonProvider;

    public NetworkModule_ProvideConverterFactoryFactory(NetworkModule module, Provider gsonProvider) {
        this.module = module;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public Converter.Factory get() {
        return provideConverterFactory(module, ((Gson) (gsonProvider.get())));
    }

    public static NetworkModule_ProvideConverterFactoryFactory create(NetworkModule module, Provider gsonProvider) {
        return new NetworkModule_ProvideConverterFactoryFactory(module, gsonProvider);
    }

    /**
     * checkNotNullFromProvides throws NullPointerException if the module returns null, so callers
     * never receive a null factory.
     */
    public static Converter.Factory provideConverterFactory(NetworkModule instance, Gson gson) {
        return Preconditions.checkNotNullFromProvides(instance.provideConverterFactory(gson));
    }
}
