/*
 * Supplies a LeagueAdapter by fetching a Context from its provider and passing it to
 * MainActivityModule.provideLeagueAdapter through the static helper.
 */
package de.elnonix.pocketliga.dagger.activity;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.elnonix.pocketliga.adapters.LeagueAdapter;

import javax.inject.Provider;

public final class MainActivityModule_ProvideLeagueAdapterFactory implements Factory<LeagueAdapter> {
  private final MainActivityModule module;

  private final Provider<Context> applicationContextProvider;

  public MainActivityModule_ProvideLeagueAdapterFactory(
      MainActivityModule module, Provider<Context> applicationContextProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
  }

  public static MainActivityModule_ProvideLeagueAdapterFactory create(
      MainActivityModule module, Provider<Context> applicationContextProvider) {
    return new MainActivityModule_ProvideLeagueAdapterFactory(
        module, applicationContextProvider);
  }

  /**
   * Shared by get() and by callers that hold the module and Context directly; a null adapter from
   * the module makes checkNotNullFromProvides throw.
   */
  public static LeagueAdapter provideLeagueAdapter(MainActivityModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideLeagueAdapter(context));
  }

  @Override
  public LeagueAdapter get() {
    // No caching: each call fetches the Context and runs the module method again.
    return provideLeagueAdapter(module, applicationContextProvider.get());
  }
}
