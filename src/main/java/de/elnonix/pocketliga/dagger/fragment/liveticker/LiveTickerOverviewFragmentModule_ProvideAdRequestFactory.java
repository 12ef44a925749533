/*
 * Exposes LiveTickerOverviewFragmentModule.provideAdRequest as a Factory. On each get() it obtains
 * a builder from its provider, has the module build the request and returns it. The static helper
 * performs the same module call for a caller-supplied builder, with a null check. Results are
 * never kept between calls.
 */
package de.elnonix.pocketliga.dagger.fragment.liveticker;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LiveTickerOverviewFragmentModule_ProvideAdRequestFactory
    implements Factory<AdManagerAdRequest> {
  private final LiveTickerOverviewFragmentModule module;

  private final Provider<AdManagerAdRequest.Builder> baseBuilderProvider;

  public LiveTickerOverviewFragmentModule_ProvideAdRequestFactory(
      LiveTickerOverviewFragmentModule module,
      Provider<AdManagerAdRequest.Builder> baseBuilderProvider) {
    this.module = module;
    this.baseBuilderProvider = baseBuilderProvider;
  }

  public static LiveTickerOverviewFragmentModule_ProvideAdRequestFactory create(
      LiveTickerOverviewFragmentModule module,
      Provider<AdManagerAdRequest.Builder> baseBuilderProvider) {
    return new LiveTickerOverviewFragmentModule_ProvideAdRequestFactory(
        module, baseBuilderProvider);
  }

  public static AdManagerAdRequest provideAdRequest(
      LiveTickerOverviewFragmentModule instance, AdManagerAdRequest.Builder aAdManagerAdRequest) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so the
    // fragment never receives a null request.
    return Preconditions.checkNotNullFromProvides(instance.provideAdRequest(aAdManagerAdRequest));
  }

  @Override
  public AdManagerAdRequest get() {
    return provideAdRequest(module, baseBuilderProvider.get());
  }
}
