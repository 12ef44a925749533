/*
 * Resolves the ad unit id String by fetching a Context from its provider and passing it to
 * SquadModule.provideAdUnitId, which reads a string resource.
 */
package de.elnonix.pocketliga.dagger.activity;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SquadModule_ProvideAdUnitIdFactory implements Factory<String> {
  private final SquadModule module;

  private final Provider<Context> applicationContextProvider;

  public SquadModule_ProvideAdUnitIdFactory(
      SquadModule module, Provider<Context> applicationContextProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
  }

  public static SquadModule_ProvideAdUnitIdFactory create(
      SquadModule module, Provider<Context> applicationContextProvider) {
    return new SquadModule_ProvideAdUnitIdFactory(module, applicationContextProvider);
  }

  /**
   * A null id from the module makes checkNotNullFromProvides throw at once instead of handing null
   * to the injection site.
   */
  public static String provideAdUnitId(SquadModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdUnitId(context));
  }

  @Override
  public String get() {
    // The resource is read again on every call.
    return provideAdUnitId(module, applicationContextProvider.get());
  }
}
