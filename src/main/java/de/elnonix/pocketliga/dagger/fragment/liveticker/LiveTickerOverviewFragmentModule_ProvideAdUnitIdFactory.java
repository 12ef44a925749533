/*
 * Exposes LiveTickerOverviewFragmentModule.provideAdUnitId as a Factory. get() retrieves a Context
 * from the application-context provider and forwards it, with the module, to the static helper.
 * The helper reads the banner id and rejects null. Every get() re-reads the resource.
 */
package de.elnonix.pocketliga.dagger.fragment.liveticker;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LiveTickerOverviewFragmentModule_ProvideAdUnitIdFactory implements Factory<String> {
  private final LiveTickerOverviewFragmentModule module;

  private final Provider<Context> applicationContextProvider;

  public LiveTickerOverviewFragmentModule_ProvideAdUnitIdFactory(
      LiveTickerOverviewFragmentModule module, Provider<Context> applicationContextProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
  }

  public static LiveTickerOverviewFragmentModule_ProvideAdUnitIdFactory create(
      LiveTickerOverviewFragmentModule module, Provider<Context> applicationContextProvider) {
    return new LiveTickerOverviewFragmentModule_ProvideAdUnitIdFactory(
        module, applicationContextProvider);
  }

  public static String provideAdUnitId(
      LiveTickerOverviewFragmentModule instance, Context context) {
    // A null id from the module surfaces as NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideAdUnitId(context));
  }

  @Override
  public String get() {
    return provideAdUnitId(module, applicationContextProvider.get());
  }
}
