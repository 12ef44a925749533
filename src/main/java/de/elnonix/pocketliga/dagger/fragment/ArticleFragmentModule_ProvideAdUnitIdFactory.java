/*
 * Exposes ArticleFragmentModule.provideAdUnitId as a Dagger Factory for String. get() takes a
 * Context from applicationContextProvider and passes it to the static method. That method calls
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
public final class ArticleFragmentModule_ProvideAdUnitIdFactory implements Factory<String> {
  private final ArticleFragmentModule module;

  private final Provider<Context> applicationContextProvider;

  public ArticleFragmentModule_ProvideAdUnitIdFactory(ArticleFragmentModule module,
      Provider<Context> applicationContextProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public String get() {
    return provideAdUnitId(module, applicationContextProvider.get());
  }

  public static ArticleFragmentModule_ProvideAdUnitIdFactory create(ArticleFragmentModule module,
      Provider<Context> applicationContextProvider) {
    return new ArticleFragmentModule_ProvideAdUnitIdFactory(module, applicationContextProvider);
  }

  // Can be called without a factory instance. The Context is only used for the resource lookup, so
  // a missing string resource fails inside getString before the null check is reached.
  public static String provideAdUnitId(ArticleFragmentModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdUnitId(context));
  }
}
