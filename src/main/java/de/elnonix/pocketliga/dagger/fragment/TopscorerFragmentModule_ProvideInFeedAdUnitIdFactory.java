/*
 * Supplies the String binding for TopscorerFragmentModule's in-feed ad unit id. get() resolves a
 * Context from the held provider and routes it, with the module, through the static
 * provideInFeedAdUnitId, which returns the ad_infeed_topscorer_list string. Nothing is cached, so
 * each get() reads the resource again.
 */
package de.elnonix.pocketliga.dagger.fragment;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TopscorerFragmentModule_ProvideInFeedAdUnitIdFactory implements Factory<String> {
  private final TopscorerFragmentModule module;

  private final Provider<Context> applicationContextProvider;

  public TopscorerFragmentModule_ProvideInFeedAdUnitIdFactory(TopscorerFragmentModule module,
      Provider<Context> applicationContextProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public String get() {
    return provideInFeedAdUnitId(module, applicationContextProvider.get());
  }

  public static TopscorerFragmentModule_ProvideInFeedAdUnitIdFactory create(
      TopscorerFragmentModule module, Provider<Context> applicationContextProvider) {
    return new TopscorerFragmentModule_ProvideInFeedAdUnitIdFactory(module, applicationContextProvider);
  }

  public static String provideInFeedAdUnitId(TopscorerFragmentModule instance, Context context) {
    // Throws NullPointerException if the module yields null for the in-feed id.
    return Preconditions.checkNotNullFromProvides(instance.provideInFeedAdUnitId(context));
  }
}
