/*
 * Exposes LiveTickerLineUpFragmentModule.provideAdRequest as a Factory. get() fetches a builder
 * from its provider, lets the module build the request and returns it. The static helper serves
 * callers that already hold a module and a builder. Neither path caches, so each call builds anew.
 */
package de.elnonix.pocketliga.dagger.fragment.liveticker;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LiveTickerLineUpFragmentModule_ProvideAdRequestFactory
    implements Factory<AdManagerAdRequest> {
  private final LiveTickerLineUpFragmentModule module;

  private final Provider<AdManagerAdRequest.Builder> baseBuilderProvider;

  public LiveTickerLineUpFragmentModule_ProvideAdRequestFactory(
      LiveTickerLineUpFragmentModule module,
      Provider<AdManagerAdRequest.Builder> baseBuilderProvider) {
    this.module = module;
    this.baseBuilderProvider = baseBuilderProvider;
  }

  public static LiveTickerLineUpFragmentModule_ProvideAdRequestFactory create(
      LiveTickerLineUpFragmentModule module,
      Provider<AdManagerAdRequest.Builder> baseBuilderProvider) {
    return new LiveTickerLineUpFragmentModule_ProvideAdRequestFactory(module, baseBuilderProvider);
  }

  public static AdManagerAdRequest provideAdRequest(
      LiveTickerLineUpFragmentModule instance, AdManagerAdRequest.Builder aAdManagerAdRequest) {
    // If the module yields null, checkNotNullFromProvides throws NullPointerException instead of
    // passing null on to the fragment.
    return Preconditions.checkNotNullFromProvides(instance.provideAdRequest(aAdManagerAdRequest));
  }

  @Override
  public AdManagerAdRequest get() {
    return provideAdRequest(module, baseBuilderProvider.get());
  }
}
