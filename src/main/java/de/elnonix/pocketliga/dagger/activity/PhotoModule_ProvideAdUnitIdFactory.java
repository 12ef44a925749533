/*
 * Resolves the ad unit id String by fetching a Context from its provider and passing it to
 * PhotoModule.provideAdUnitId, which reads a string resource.
 */
package de.elnonix.pocketliga.dagger.activity;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PhotoModule_ProvideAdUnitIdFactory implements Factory<String> {
  private final PhotoModule module;

  private final Provider<Context> applicationContextProvider;

  public PhotoModule_ProvideAdUnitIdFactory(
      PhotoModule module, Provider<Context> applicationContextProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
  }

  public static PhotoModule_ProvideAdUnitIdFactory create(
      PhotoModule module, Provider<Context> applicationContextProvider) {
    return new PhotoModule_ProvideAdUnitIdFactory(module, applicationContextProvider);
  }

  /**
   * checkNotNullFromProvides turns a null id from the module into an immediate exception rather
   * than an injected null.
   */
  public static String provideAdUnitId(PhotoModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdUnitId(context));
  }

  @Override
  public String get() {
    // The resource is read again on every call.
    return provideAdUnitId(module, applicationContextProvider.get());
  }
}
