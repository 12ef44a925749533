/*
 * Resolves the in-feed ad unit id String by fetching a Context from its provider and passing it to
 * TopScorerModule.provideInFeedAdUnitId, which reads a string resource.
 */
package de.elnonix.pocketliga.dagger.activity;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TopScorerModule_ProvideInFeedAdUnitIdFactory implements Factory<String> {
  private final TopScorerModule module;

  private final Provider<Context> applicationContextProvider;

  public TopScorerModule_ProvideInFeedAdUnitIdFactory(
      TopScorerModule module, Provider<Context> applicationContextProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
  }

  public static TopScorerModule_ProvideInFeedAdUnitIdFactory create(
      TopScorerModule module, Provider<Context> applicationContextProvider) {
    return new TopScorerModule_ProvideInFeedAdUnitIdFactory(module, applicationContextProvider);
  }

  /**
   * A null id from the module makes checkNotNullFromProvides throw immediately rather than letting
   * null be injected.
   */
  public static String provideInFeedAdUnitId(TopScorerModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideInFeedAdUnitId(context));
  }

  @Override
  public String get() {
    // The Context is fetched and the resource read again on every call.
    return provideInFeedAdUnitId(module, applicationContextProvider.get());
  }
}
