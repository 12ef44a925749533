/*
 * Exposes NetworkModule.provideSportServiceRetrofit as a Dagger Factory for Retrofit. An instance
 * holds the module and two providers. Each get() pulls an OkHttpClient and a Converter.Factory
 * from them and hands both to the static method. That method calls the module and throws
 * NullPointerException if the module returns null.
 */
package de.elnonix.pocketliga.dagger.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

@SuppressWarnings({
    "rawtypes",
    "unchecked"
})
public final class NetworkModule_ProvideSportServiceRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<Converter.Factory> converterFactoryProvider;

  public NetworkModule_ProvideSportServiceRetrofitFactory(NetworkModule module,
      Provider<OkHttpClient> httpClientProvider,
      Provider<Converter.Factory> converterFactoryProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
    this.converterFactoryProvider = converterFactoryProvider;
  }

  // Nothing is cached here. Every call asks both providers again and invokes the module method
  // again, so any sharing of one Retrofit has to come from the graph that wraps this factory.
  @Override
  public Retrofit get() {
    return provideSportServiceRetrofit(module, httpClientProvider.get(), converterFactoryProvider.get());
  }

  public static NetworkModule_ProvideSportServiceRetrofitFactory create(NetworkModule module,
      Provider<OkHttpClient> httpClientProvider,
      Provider<Converter.Factory> converterFactoryProvider) {
    return new NetworkModule_ProvideSportServiceRetrofitFactory(module, httpClientProvider, converterFactoryProvider);
  }

  public static Retrofit provideSportServiceRetrofit(NetworkModule instance, OkHttpClient httpClient,
      Converter.Factory converterFactory) {
    return Preconditions.checkNotNullFromProvides(instance.provideSportServiceRetrofit(httpClient, converterFactory));
  }
}
