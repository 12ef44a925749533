/*
 * Supplies the String binding for PlayerFragmentModule's ad unit id. get() takes a Context from
 * the held provider and passes it, with the module, to the static provideAdUnitId, which returns
 * the ad_banner_rest string. No result is cached, so each get() reads the resource again.
 */
package de.elnonix.pocketliga.dagger.fragment;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PlayerFragmentModule_ProvideAdUnitIdFactory implements Factory<String> {
  private final PlayerFragmentModule module;

  private final Provider<Context> applicationContextProvider;

  public PlayerFragmentModule_ProvideAdUnitIdFactory(PlayerFragmentModule module, Provider<Context> applicationContextProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public String get() {
    return provideAdUnitId(module, applicationContextProvider.get());
  }

  public static PlayerFragmentModule_ProvideAdUnitIdFactory create(PlayerFragmentModule module, Provider<Context> applicationContextProvider) {
    return new PlayerFragmentModule_ProvideAdUnitIdFactory(module, applicationContextProvider);
  }

  public static String provideAdUnitId(PlayerFragmentModule instance, Context context) {
    // A null id from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideAdUnitId(context));
  }
}
