/*
 * Produces an AdManagerAdRequest: get() takes a builder from its provider,
 * TeamActivityModule.provideAdRequest calls build() on it, and the static helper rejects a null
 * result.
 */
package de.elnonix.pocketliga.dagger.activity;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TeamActivityModule_ProvideAdRequestFactory implements Factory<AdManagerAdRequest> {
  private final TeamActivityModule module;

  private final Provider<AdManagerAdRequest.Builder> baseBuilderProvider;

  public TeamActivityModule_ProvideAdRequestFactory(
      TeamActivityModule module, Provider<AdManagerAdRequest.Builder> baseBuilderProvider) {
    this.module = module;
    this.baseBuilderProvider = baseBuilderProvider;
  }

  public static TeamActivityModule_ProvideAdRequestFactory create(
      TeamActivityModule module, Provider<AdManagerAdRequest.Builder> baseBuilderProvider) {
    return new TeamActivityModule_ProvideAdRequestFactory(module, baseBuilderProvider);
  }

  /**
   * Callers that already hold a builder can use this directly; checkNotNullFromProvides throws on
   * a null request.
   */
  public static AdManagerAdRequest provideAdRequest(
      TeamActivityModule instance, AdManagerAdRequest.Builder baseBuilder) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdRequest(baseBuilder));
  }

  @Override
  public AdManagerAdRequest get() {
    // A fresh request is built from the provider's current builder on every call.
    return provideAdRequest(module, baseBuilderProvider.get());
  }
}
