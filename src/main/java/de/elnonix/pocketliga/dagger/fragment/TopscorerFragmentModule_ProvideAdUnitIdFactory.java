/*
 * Supplies the String binding for TopscorerFragmentModule's banner ad unit id. get() resolves a
 * Context from the held provider and passes it, with the module, to the static provideAdUnitId,
 * which returns the ad_banner_topscorer_list string. Nothing is cached, so every get() reads the
 * resource again.
 */
package de.elnonix.pocketliga.dagger.fragment;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TopscorerFragmentModule_ProvideAdUnitIdFactory implements Factory<String> {
  private final TopscorerFragmentModule module;

  private final Provider<Context> applicationContextProvider;

  public TopscorerFragmentModule_ProvideAdUnitIdFactory(TopscorerFragmentModule module,
      Provider<Context> applicationContextProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public String get() {
    return provideAdUnitId(module, applicationContextProvider.get());
  }

  public static TopscorerFragmentModule_ProvideAdUnitIdFactory create(TopscorerFragmentModule module,
      Provider<Context> applicationContextProvider) {
    return new TopscorerFragmentModule_ProvideAdUnitIdFactory(module, applicationContextProvider);
  }

  public static String provideAdUnitId(TopscorerFragmentModule instance, Context context) {
    // A null id from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideAdUnitId(context));
  }
}
