/*
 * Exposes ArticleFragmentModule.provideAdRequest as a Dagger Factory for
 * AdManagerAdRequest.Builder. get() fetches a builder from baseBuilderProvider and passes it
 * through the static method. That method calls the module and throws NullPointerException if the
 * result is null.
 */
package de.elnonix.pocketliga.dagger.fragment;

import com.google.android.gms.ads.admanager.AdManagerAdRequest.Builder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "rawtypes",
    "unchecked"
})
public final class ArticleFragmentModule_ProvideAdRequestFactory implements Factory<Builder> {
  private final ArticleFragmentModule module;

  private final Provider<Builder> baseBuilderProvider;

  public ArticleFragmentModule_ProvideAdRequestFactory(ArticleFragmentModule module,
      Provider<Builder> baseBuilderProvider) {
    this.module = module;
    this.baseBuilderProvider = baseBuilderProvider;
  }

  // The module returns the builder it receives, so the result is exactly what baseBuilderProvider
  // supplied on this call. Whether that is a shared or a fresh builder depends on that provider.
  @Override
  public Builder get() {
    return provideAdRequest(module, baseBuilderProvider.get());
  }

  public static ArticleFragmentModule_ProvideAdRequestFactory create(ArticleFragmentModule module,
      Provider<Builder> baseBuilderProvider) {
    return new ArticleFragmentModule_ProvideAdRequestFactory(module, baseBuilderProvider);
  }

  public static Builder provideAdRequest(ArticleFragmentModule instance, Builder baseBuilder) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdRequest(baseBuilder));
  }
}
