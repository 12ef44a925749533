/*
 * Supplies the AdManagerAdRequest binding for PlayerFragmentModule. get() pulls an
 * AdManagerAdRequest.Builder from the held provider and passes it, with the module, to the static
 * provideAdRequest, which has the module build the request. Each get() builds a fresh request from
 * whatever builder the provider returns at that moment.
 */
package de.elnonix.pocketliga.dagger.fragment;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PlayerFragmentModule_ProvideAdRequestFactory implements Factory<AdManagerAdRequest> {
  private final PlayerFragmentModule module;

  private final Provider<AdManagerAdRequest.Builder> baseBuilderProvider;

  public PlayerFragmentModule_ProvideAdRequestFactory(PlayerFragmentModule module,
      Provider<AdManagerAdRequest.Builder> baseBuilderProvider) {
    this.module = module;
    this.baseBuilderProvider = baseBuilderProvider;
  }

  @Override
  public AdManagerAdRequest get() {
    return provideAdRequest(module, baseBuilderProvider.get());
  }

  public static PlayerFragmentModule_ProvideAdRequestFactory create(PlayerFragmentModule module,
      Provider<AdManagerAdRequest.Builder> baseBuilderProvider) {
    return new PlayerFragmentModule_ProvideAdRequestFactory(module, baseBuilderProvider);
  }

  public static AdManagerAdRequest provideAdRequest(PlayerFragmentModule instance,
      AdManagerAdRequest.Builder baseBuilder) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null instead of a
    // request.
    return Preconditions.checkNotNullFromProvides(instance.provideAdRequest(baseBuilder));
  }
}
