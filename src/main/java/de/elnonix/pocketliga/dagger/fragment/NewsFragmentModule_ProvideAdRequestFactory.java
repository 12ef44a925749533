/*
 * Exposes NewsFragmentModule.provideAdRequest as a Dagger Factory for AdManagerAdRequest. get()
 * pulls a builder from baseBuilderProvider and passes it to the static method. The module builds
 * the request, and the static method throws NullPointerException if it is null.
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
public final class NewsFragmentModule_ProvideAdRequestFactory implements Factory<AdManagerAdRequest> {
  private final NewsFragmentModule module;

  private final Provider<Builder> baseBuilderProvider;

  public NewsFragmentModule_ProvideAdRequestFactory(NewsFragmentModule module,
      Provider<Builder> baseBuilderProvider) {
    this.module = module;
    this.baseBuilderProvider = baseBuilderProvider;
  }

  // build() runs again on each call with the builder the provider returns now. No built request is
  // kept by this class.
  @Override
  public AdManagerAdRequest get() {
    return provideAdRequest(module, baseBuilderProvider.get());
  }

  public static NewsFragmentModule_ProvideAdRequestFactory create(NewsFragmentModule module,
      Provider<Builder> baseBuilderProvider) {
    return new NewsFragmentModule_ProvideAdRequestFactory(module, baseBuilderProvider);
  }

  public static AdManagerAdRequest provideAdRequest(NewsFragmentModule instance,
      Builder baseBuilder) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdRequest(baseBuilder));
  }
}
