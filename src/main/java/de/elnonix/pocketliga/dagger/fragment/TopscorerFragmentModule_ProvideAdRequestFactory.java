/*
 * Supplies the AdManagerAdRequest binding for TopscorerFragmentModule. get() pulls an
 * AdManagerAdRequest.Builder from the held provider and passes it, with the module, to the static
 * provideAdRequest, which has the module call build(). Every get() produces a new request, shaped
 * by whatever settings the provided builder carries at that moment.
 */
package de.elnonix.pocketliga.dagger.fragment;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TopscorerFragmentModule_ProvideAdRequestFactory implements Factory<AdManagerAdRequest> {
  private final TopscorerFragmentModule module;

  private final Provider<AdManagerAdRequest.Builder> baseBuilderProvider;

  public TopscorerFragmentModule_ProvideAdRequestFactory(TopscorerFragmentModule module,
      Provider<AdManagerAdRequest.Builder> baseBuilderProvider) {
    this.module = module;
    this.baseBuilderProvider = baseBuilderProvider;
  }

  @Override
  public AdManagerAdRequest get() {
    return provideAdRequest(module, baseBuilderProvider.get());
  }

  public static TopscorerFragmentModule_ProvideAdRequestFactory create(TopscorerFragmentModule module,
      Provider<AdManagerAdRequest.Builder> baseBuilderProvider) {
    return new TopscorerFragmentModule_ProvideAdRequestFactory(module, baseBuilderProvider);
  }

  public static AdManagerAdRequest provideAdRequest(TopscorerFragmentModule instance,
      AdManagerAdRequest.Builder baseBuilder) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideAdRequest(baseBuilder));
  }
}
