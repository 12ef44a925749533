/*
 * Produces an AdManagerAdRequest by taking a builder from its provider and letting
 * PhotoModule.provideAdRequest call build() on it, with a null check on the outcome.
 */
package de.elnonix.pocketliga.dagger.activity;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PhotoModule_ProvideAdRequestFactory implements Factory<AdManagerAdRequest> {
  private final PhotoModule module;

  private final Provider<AdManagerAdRequest.Builder> baseBuilderProvider;

  public PhotoModule_ProvideAdRequestFactory(
      PhotoModule module, Provider<AdManagerAdRequest.Builder> baseBuilderProvider) {
    this.module = module;
    this.baseBuilderProvider = baseBuilderProvider;
  }

  public static PhotoModule_ProvideAdRequestFactory create(
      PhotoModule module, Provider<AdManagerAdRequest.Builder> baseBuilderProvider) {
    return new PhotoModule_ProvideAdRequestFactory(module, baseBuilderProvider);
  }

  public static AdManagerAdRequest provideAdRequest(
      PhotoModule instance, AdManagerAdRequest.Builder baseBuilder) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdRequest(baseBuilder));
  }

  @Override
  public AdManagerAdRequest get() {
    // Each call takes whatever builder the provider returns at that moment and builds a new
    // request from it; nothing is kept between calls.
    return provideAdRequest(module, baseBuilderProvider.get());
  }
}
