/*
 * Exposes MatchesFragmentModule.provideAdUnitId as a Dagger Factory for String. get() asks
 * applicationContextProvider for a Context and hands it to the static method. That method calls
 * the module and throws NullPointerException if the id is null.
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
public final class MatchesFragmentModule_ProvideAdUnitIdFactory implements Factory<String> {
  private final MatchesFragmentModule module;

  private final Provider<Context> applicationContextProvider;

  public MatchesFragmentModule_ProvideAdUnitIdFactory(MatchesFragmentModule module,
      Provider<Context> applicationContextProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public String get() {
    return provideAdUnitId(module, applicationContextProvider.get());
  }

  public static MatchesFragmentModule_ProvideAdUnitIdFactory create(MatchesFragmentModule module,
      Provider<Context> applicationContextProvider) {
    return new MatchesFragmentModule_ProvideAdUnitIdFactory(module, applicationContextProvider);
  }

  // The string depends on the resource id the module instance was constructed with. Two module
  // instances with different ids yield different ad unit ids through the same method.
  public static String provideAdUnitId(MatchesFragmentModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdUnitId(context));
  }
}
