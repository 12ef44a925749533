/*
 * Exposes MatchesFragmentModule.provideAdRequest as a Dagger Factory for AdManagerAdRequest. get()
 * fetches a builder from baseBuilderProvider and forwards it to the static method. The module
 * builds the request there, and a null result raises NullPointerException.
 */
package de.elnonix.pocketliga.dagger.fragment;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdRequest.Builder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "rawtypes",
    "unchecked"
})
public final class MatchesFragmentModule_ProvideAdRequestFactory implements Factory<AdManagerAdRequest> {
  private final MatchesFragmentModule module;

  private final Provider<Builder> baseBuilderProvider;

  public MatchesFragmentModule_ProvideAdRequestFactory(MatchesFragmentModule module,
      Provider<Builder> baseBuilderProvider) {
    this.module = module;
    this.baseBuilderProvider = baseBuilderProvider;
  }

  // A request is built from the provider's builder on every call. Nothing is cached, so each get()
  // returns a separately built request.
  @Override
  public AdManagerAdRequest get() {
    return provideAdRequest(module, baseBuilderProvider.get());
  }

  public static MatchesFragmentModule_ProvideAdRequestFactory create(MatchesFragmentModule module,
      Provider<Builder> baseBuilderProvider) {
    return new MatchesFragmentModule_ProvideAdRequestFactory(module, baseBuilderProvider);
  }

  public static AdManagerAdRequest provideAdRequest(MatchesFragmentModule instance,
      Builder baseBuilder) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdRequest(baseBuilder));
  }
}
