/*
 * Supplies the String binding for NewsFragmentModule's in-feed ad unit id. get() resolves a
 * Context from the held provider on every call and routes it, with the module, through the static
 * provideInFeedAdUnitId. A caller that already holds both inputs can use the static form without
 * creating a factory instance.
 */
package de.elnonix.pocketliga.dagger.fragment;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NewsFragmentModule_ProvideInFeedAdUnitIdFactory implements Factory<String> {
  private final NewsFragmentModule module;

  private final Provider<Context> applicationContextProvider;

  public NewsFragmentModule_ProvideInFeedAdUnitIdFactory(NewsFragmentModule module,
      Provider<Context> applicationContextProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public String get() {
    return provideInFeedAdUnitId(module, applicationContextProvider.get());
  }

  public static NewsFragmentModule_ProvideInFeedAdUnitIdFactory create(NewsFragmentModule module,
      Provider<Context> applicationContextProvider) {
    return new NewsFragmentModule_ProvideInFeedAdUnitIdFactory(module, applicationContextProvider);
  }

  public static String provideInFeedAdUnitId(NewsFragmentModule instance, Context context) {
    // Throws NullPointerException if the module yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideInFeedAdUnitId(context));
  }
}
