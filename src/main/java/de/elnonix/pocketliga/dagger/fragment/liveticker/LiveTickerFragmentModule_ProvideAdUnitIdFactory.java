/*
 * Exposes LiveTickerFragmentModule.provideAdUnitId as a Factory. get() takes a Context from the
 * application-context provider and passes it, with the module, to the static helper. The helper
 * reads the banner id string and rejects a null result. The resource is read again on every get(),
 * since nothing is stored here.
 */
package de.elnonix.pocketliga.dagger.fragment.liveticker;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LiveTickerFragmentModule_ProvideAdUnitIdFactory implements Factory<String> {
  private final LiveTickerFragmentModule module;

  private final Provider<Context> applicationContextProvider;

  public LiveTickerFragmentModule_ProvideAdUnitIdFactory(
      LiveTickerFragmentModule module, Provider<Context> applicationContextProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
  }

  public static LiveTickerFragmentModule_ProvideAdUnitIdFactory create(
      LiveTickerFragmentModule module, Provider<Context> applicationContextProvider) {
    return new LiveTickerFragmentModule_ProvideAdUnitIdFactory(module, applicationContextProvider);
  }

  public static String provideAdUnitId(LiveTickerFragmentModule instance, Context context) {
    // A null string from the module ends in NullPointerException here instead of an injected null.
    return Preconditions.checkNotNullFromProvides(instance.provideAdUnitId(context));
  }

  @Override
  public String get() {
    return provideAdUnitId(module, applicationContextProvider.get());
  }
}
