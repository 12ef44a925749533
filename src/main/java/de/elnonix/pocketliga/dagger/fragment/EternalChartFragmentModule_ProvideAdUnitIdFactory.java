/*
 * Exposes EternalChartFragmentModule.provideAdUnitId as a Dagger Factory for String. get() takes a
 * Context from applicationContextProvider and passes it to the static method. That method calls
 * the module and throws NullPointerException if the returned id is null.
 */
package de.elnonix.pocketliga.dagger.fragment;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "rawtypes",
    "unchecked"
})
public final class EternalChartFragmentModule_ProvideAdUnitIdFactory implements Factory<String> {
  private final EternalChartFragmentModule module;

  private final Provider<Context> applicationContextProvider;

  public EternalChartFragmentModule_ProvideAdUnitIdFactory(EternalChartFragmentModule module,
      Provider<Context> applicationContextProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
  }

  // The Context is fetched anew on each call, and the module reads the string resource each time.
  // Nothing is cached here.
  @Override
  public String get() {
    return provideAdUnitId(module, applicationContextProvider.get());
  }

  public static EternalChartFragmentModule_ProvideAdUnitIdFactory create(
      EternalChartFragmentModule module, Provider<Context> applicationContextProvider) {
    return new EternalChartFragmentModule_ProvideAdUnitIdFactory(module, applicationContextProvider);
  }

  public static String provideAdUnitId(EternalChartFragmentModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdUnitId(context));
  }
}
