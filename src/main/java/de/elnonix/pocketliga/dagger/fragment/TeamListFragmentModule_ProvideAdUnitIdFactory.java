/*
 * Supplies the String binding for TeamListFragmentModule's ad unit id. get() resolves a Context
 * from the held provider and passes it, with the module, to the static provideAdUnitId, which
 * returns the module's ad_banner_rest string. The value is not cached, so every get() reads the
 * resource again.
 */
package de.elnonix.pocketliga.dagger.fragment;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TeamListFragmentModule_ProvideAdUnitIdFactory implements Factory<String> {
  private final TeamListFragmentModule module;

  private final Provider<Context> applicationContextProvider;

  public TeamListFragmentModule_ProvideAdUnitIdFactory(TeamListFragmentModule module,
      Provider<Context> applicationContextProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public String get() {
    return provideAdUnitId(module, applicationContextProvider.get());
  }

  public static TeamListFragmentModule_ProvideAdUnitIdFactory create(TeamListFragmentModule module,
      Provider<Context> applicationContextProvider) {
    return new TeamListFragmentModule_ProvideAdUnitIdFactory(module, applicationContextProvider);
  }

  public static String provideAdUnitId(TeamListFragmentModule instance, Context context) {
    // A null id from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideAdUnitId(context));
  }
}
