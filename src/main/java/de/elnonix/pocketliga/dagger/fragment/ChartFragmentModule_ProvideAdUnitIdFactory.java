/*
 * Exposes ChartFragmentModule.provideAdUnitId as a Dagger Factory for String. get() asks
 * applicationContextProvider for a Context and hands it to the static method. That method calls
 * the module and throws NullPointerException on a null result.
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
public final class ChartFragmentModule_ProvideAdUnitIdFactory implements Factory<String> {
  private final ChartFragmentModule module;

  private final Provider<Context> applicationContextProvider;

  public ChartFragmentModule_ProvideAdUnitIdFactory(ChartFragmentModule module,
      Provider<Context> applicationContextProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public String get() {
    return provideAdUnitId(module, applicationContextProvider.get());
  }

  public static ChartFragmentModule_ProvideAdUnitIdFactory create(ChartFragmentModule module,
      Provider<Context> applicationContextProvider) {
    return new ChartFragmentModule_ProvideAdUnitIdFactory(module, applicationContextProvider);
  }

  // Static so it can be used without building a factory. The resource lookup happens inside the
  // module, so a missing string fails there first.
  public static String provideAdUnitId(ChartFragmentModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdUnitId(context));
  }
}
