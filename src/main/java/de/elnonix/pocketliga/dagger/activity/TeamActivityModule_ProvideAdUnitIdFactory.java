/*
 * Resolves the ad unit id String by fetching a Context from its provider and passing it to
 * TeamActivityModule.provideAdUnitId, which reads a string resource.
 */
package de.elnonix.pocketliga.dagger.activity;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TeamActivityModule_ProvideAdUnitIdFactory implements Factory<String> {
  private final TeamActivityModule module;

  private final Provider<Context> applicationContextProvider;

  public TeamActivityModule_ProvideAdUnitIdFactory(
      TeamActivityModule module, Provider<Context> applicationContextProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
  }

  public static TeamActivityModule_ProvideAdUnitIdFactory create(
      TeamActivityModule module, Provider<Context> applicationContextProvider) {
    return new TeamActivityModule_ProvideAdUnitIdFactory(module, applicationContextProvider);
  }

  /**
   * A null id from the module makes checkNotNullFromProvides throw immediately rather than letting
   * null be injected.
   */
  public static String provideAdUnitId(TeamActivityModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdUnitId(context));
  }

  @Override
  public String get() {
    // The Context is fetched and the resource read again on every call.
    return provideAdUnitId(module, applicationContextProvider.get());
  }
}
