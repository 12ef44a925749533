/*
 * Exposes ArticleFragmentModule.provideInFeedAdUnitId as a Dagger Factory for String. get() takes
 * a Context from applicationContextProvider and forwards it through the static method. That method
 * calls the module and throws NullPointerException if the module yields null.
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
public final class ArticleFragmentModule_ProvideInFeedAdUnitIdFactory implements Factory<String> {
  private final ArticleFragmentModule module;

  private final Provider<Context> applicationContextProvider;

  public ArticleFragmentModule_ProvideInFeedAdUnitIdFactory(ArticleFragmentModule module,
      Provider<Context> applicationContextProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public String get() {
    // Each call resolves the Context and reads the string resource again. No value is stored
    // between calls.
    return provideInFeedAdUnitId(module, applicationContextProvider.get());
  }

  public static ArticleFragmentModule_ProvideInFeedAdUnitIdFactory create(
      ArticleFragmentModule module, Provider<Context> applicationContextProvider) {
    return new ArticleFragmentModule_ProvideInFeedAdUnitIdFactory(module, applicationContextProvider);
  }

  public static String provideInFeedAdUnitId(ArticleFragmentModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideInFeedAdUnitId(context));
  }
}
