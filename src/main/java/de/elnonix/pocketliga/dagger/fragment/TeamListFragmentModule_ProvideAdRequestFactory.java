/*
 * Supplies the AdManagerAdRequest binding for TeamListFragmentModule. get() pulls a builder from
 * the held provider and hands it, with the module, to the static provideAdRequest, which lets the
 * module build the request. A fresh request is built on every get(), so it carries whatever state
 * the provided builder holds at that moment.
 */
package de.elnonix.pocketliga.dagger.fragment;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TeamListFragmentModule_ProvideAdRequestFactory implements Factory<AdManagerAdRequest> {
  private final TeamListFragmentModule module;

  private final Provider<AdManagerAdRequest.Builder> baseBuilderProvider;

  public TeamListFragmentModule_ProvideAdRequestFactory(TeamListFragmentModule module,
      Provider<AdManagerAdRequest.Builder> baseBuilderProvider) {
    this.module = module;
    this.baseBuilderProvider = baseBuilderProvider;
  }

  @Override
  public AdManagerAdRequest get() {
    return provideAdRequest(module, baseBuilderProvider.get());
  }

  public static TeamListFragmentModule_ProvideAdRequestFactory create(TeamListFragmentModule module,
      Provider<AdManagerAdRequest.Builder> baseBuilderProvider) {
    return new TeamListFragmentModule_ProvideAdRequestFactory(module, baseBuilderProvider);
  }

  public static AdManagerAdRequest provideAdRequest(TeamListFragmentModule instance,
      AdManagerAdRequest.Builder baseBuilder) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideAdRequest(baseBuilder));
  }
}
