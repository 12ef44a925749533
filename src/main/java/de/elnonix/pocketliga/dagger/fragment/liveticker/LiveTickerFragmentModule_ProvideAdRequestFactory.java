/*
 * Exposes LiveTickerFragmentModule.provideAdRequest as a Factory. get() takes a builder from the
 * builder provider, hands it to the module and returns the built request. The static helper lets
 * callers run the module method directly, with a null check on its result. Nothing is cached, so
 * each get() repeats both steps.
 */
package de.elnonix.pocketliga.dagger.fragment.liveticker;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LiveTickerFragmentModule_ProvideAdRequestFactory implements Factory<AdManagerAdRequest> {
  private final LiveTickerFragmentModule module;

  private final Provider<AdManagerAdRequest.Builder> baseBuilderProvider;

  public LiveTickerFragmentModule_ProvideAdRequestFactory(
      LiveTickerFragmentModule module,
      Provider<AdManagerAdRequest.Builder> baseBuilderProvider) {
    this.module = module;
    this.baseBuilderProvider = baseBuilderProvider;
  }

  public static LiveTickerFragmentModule_ProvideAdRequestFactory create(
      LiveTickerFragmentModule module,
      Provider<AdManagerAdRequest.Builder> baseBuilderProvider) {
    return new LiveTickerFragmentModule_ProvideAdRequestFactory(module, baseBuilderProvider);
  }

  public static AdManagerAdRequest provideAdRequest(
      LiveTickerFragmentModule instance, AdManagerAdRequest.Builder aAdManagerAdRequest) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, because
    // this binding is not declared nullable.
    return Preconditions.checkNotNullFromProvides(instance.provideAdRequest(aAdManagerAdRequest));
  }

  @Override
  public AdManagerAdRequest get() {
    return provideAdRequest(module, baseBuilderProvider.get());
  }
}
