/*
 * Exposes ExtrasFragmentModule.provideAdUnitId as a Dagger Factory for String. get() resolves a
 * Context from applicationContextProvider and forwards it to the static method. That method calls
 * the module and throws NullPointerException on null.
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
public final class ExtrasFragmentModule_ProvideAdUnitIdFactory implements Factory<String> {
  private final ExtrasFragmentModule module;

  private final Provider<Context> applicationContextProvider;

  public ExtrasFragmentModule_ProvideAdUnitIdFactory(ExtrasFragmentModule module,
      Provider<Context> applicationContextProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public String get() {
    return provideAdUnitId(module, applicationContextProvider.get());
  }

  public static ExtrasFragmentModule_ProvideAdUnitIdFactory create(ExtrasFragmentModule module,
      Provider<Context> applicationContextProvider) {
    return new ExtrasFragmentModule_ProvideAdUnitIdFactory(module, applicationContextProvider);
  }

  // Static entry point that needs no factory instance. A string resource that is absent fails
  // inside the module's getString call, before the null check.
  public static String provideAdUnitId(ExtrasFragmentModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdUnitId(context));
  }
}
