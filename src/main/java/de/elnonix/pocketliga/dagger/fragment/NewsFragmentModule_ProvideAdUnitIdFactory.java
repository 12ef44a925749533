/*
 * Supplies the String binding for NewsFragmentModule's ad unit id. get() fetches a Context from
 * the held provider and hands it, with the module, to the static provideAdUnitId, which makes the
 * actual module call. Nothing is cached, so every get() asks the module again.
 */
package de.elnonix.pocketliga.dagger.fragment;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NewsFragmentModule_ProvideAdUnitIdFactory implements Factory<String> {
  private final NewsFragmentModule module;

  private final Provider<Context> applicationContextProvider;

  public NewsFragmentModule_ProvideAdUnitIdFactory(NewsFragmentModule module, Provider<Context> applicationContextProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public String get() {
    return provideAdUnitId(module, applicationContextProvider.get());
  }

  public static NewsFragmentModule_ProvideAdUnitIdFactory create(NewsFragmentModule module, Provider<Context> applicationContextProvider) {
    return new NewsFragmentModule_ProvideAdUnitIdFactory(module, applicationContextProvider);
  }

  public static String provideAdUnitId(NewsFragmentModule instance, Context context) {
    // A null return from the module raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideAdUnitId(context));
  }
}
