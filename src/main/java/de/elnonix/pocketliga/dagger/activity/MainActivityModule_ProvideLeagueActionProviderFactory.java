/*
 * Builds a LeagueActionProvider on request: get() pulls a Context and a LeagueAdapter from the two
 * providers, in that order, and passes them to MainActivityModule.provideLeagueActionProvider
 * through the static helper, which rejects a null result.
 */
package de.elnonix.pocketliga.dagger.activity;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.elnonix.pocketliga.adapters.LeagueAdapter;
import de.elnonix.pocketliga.widgets.LeagueActionProvider;

import javax.inject.Provider;

public final class MainActivityModule_ProvideLeagueActionProviderFactory implements Factory<LeagueActionProvider> {
  private final MainActivityModule module;

  private final Provider<Context> applicationContextProvider;

  private final Provider<LeagueAdapter> leagueAdapterProvider;

  public MainActivityModule_ProvideLeagueActionProviderFactory(
      MainActivityModule module,
      Provider<Context> applicationContextProvider,
      Provider<LeagueAdapter> leagueAdapterProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
    this.leagueAdapterProvider = leagueAdapterProvider;
  }

  public static MainActivityModule_ProvideLeagueActionProviderFactory create(
      MainActivityModule module,
      Provider<Context> applicationContextProvider,
      Provider<LeagueAdapter> leagueAdapterProvider) {
    return new MainActivityModule_ProvideLeagueActionProviderFactory(
        module, applicationContextProvider, leagueAdapterProvider);
  }

  /**
   * Usable without a factory instance when the caller already holds the module and both
   * dependencies; a null from the module method makes checkNotNullFromProvides throw instead of
   * returning null.
   */
  public static LeagueActionProvider provideLeagueActionProvider(
      MainActivityModule instance, Context context, LeagueAdapter leagueAdapter) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideLeagueActionProvider(context, leagueAdapter));
  }

  @Override
  public LeagueActionProvider get() {
    // Nothing is cached here, so every call asks both providers again and reruns the module
    // method.
    return provideLeagueActionProvider(
        module, applicationContextProvider.get(), leagueAdapterProvider.get());
  }
}
