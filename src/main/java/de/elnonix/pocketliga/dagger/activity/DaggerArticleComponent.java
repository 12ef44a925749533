/*
 * Builds the article screen's dependency graph on top of an ApplicationComponent. The builder
 * requires the application component. ArticleComponentImpl then wraps two of its getters, context
 * and ad request builder, as providers. plus creates an ArticleFragmentComponentImpl that feeds
 * those providers into ArticleFragmentModule factories to produce ad unit ids and an ad request
 * builder, each cached per fragment component. Activity injection sets only the tracker, while
 * fragment injection fetches most of its values from the application component at inject time.
 */
package de.elnonix.pocketliga.dagger.activity;

import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.elnonix.pocketliga.dagger.app.ApplicationComponent;
import de.elnonix.pocketliga.dagger.fragment.ArticleFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.ArticleFragmentModule;
import de.elnonix.pocketliga.dagger.fragment.ArticleFragmentModule_ProvideAdRequestFactory;
import de.elnonix.pocketliga.dagger.fragment.ArticleFragmentModule_ProvideAdUnitIdFactory;
import de.elnonix.pocketliga.dagger.fragment.ArticleFragmentModule_ProvideInFeedAdUnitIdFactory;
import de.elnonix.pocketliga.fragments.AdsFragment_MembersInjector;
import de.elnonix.pocketliga.fragments.ArticleFragment;
import de.elnonix.pocketliga.fragments.ArticleFragment_MembersInjector;
import de.elnonix.pocketliga.ui.ArticleActivity;
import de.elnonix.pocketliga.ui.ArticleActivity_MembersInjector;

import javax.inject.Provider;

public final class DaggerArticleComponent {
  private DaggerArticleComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {}

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // A null argument is rejected here, so build() only has to check whether this setter was
      // ever called.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public ArticleComponent build() {
      // Throws IllegalStateException when applicationComponent(...) was never called on the
      // builder.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new ArticleComponentImpl(applicationComponent);
    }
  }

  private static final class ArticleComponentImpl implements ArticleComponent {
    /**
     * Provider fields are raw types, so the fragment component casts the values it reads back to
     * their real types.
     */
    private Provider applicationComponentProvider;

    private Provider getAdRequestBuilderProvider;

    private final ApplicationComponent applicationComponent;

    /**
     * Self reference handed to each child component so it can reach this parent's providers and
     * applicationComponent.
     */
    private final ArticleComponentImpl articleComponentImpl = this;

    private ArticleComponentImpl(ApplicationComponent applicationComponent) {

      this.applicationComponent = applicationComponent;
      initialize(applicationComponent);
    }

    /**
     * Both providers exist before the constructor returns, so any fragment component created later
     * through plus finds them set. Neither one contacts the application component until get() is
     * called.
     */
    private void initialize(final ApplicationComponent applicationComponent) {
      this.applicationComponentProvider =
          new ApplicationComponentProvider(applicationComponent);
      this.getAdRequestBuilderProvider =
          new GetAdRequestBuilderProvider(applicationComponent);
    }

    @Override
    public void inject(ArticleActivity articleActivity) {
      injectArticleActivity(articleActivity);
    }

    @Override
    public ArticleFragmentComponent plus(ArticleFragmentModule module) {
      // A null module throws NullPointerException before any child state is built.
      Preconditions.checkNotNull(module);
      return new ArticleFragmentComponentImpl(articleComponentImpl, module);
    }

    /**
     * The activity receives only the tracker. checkNotNullFromComponent throws if the application
     * component returns null.
     */
    private ArticleActivity injectArticleActivity(ArticleActivity instance) {
      ArticleActivity_MembersInjector.injectTracker(instance, Preconditions.checkNotNullFromComponent(
          applicationComponent.getTracker()));
      return instance;
    }

    /**
     * Re-asks the application component for its context on every get(), with no caching at this
     * level.
     */
    private static final class ApplicationComponentProvider implements Provider<Context> {
      private final ApplicationComponent applicationComponent;

      ApplicationComponentProvider(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
      }

      @Override
      public Context get() {
        return Preconditions.checkNotNullFromComponent(
            applicationComponent.applicationComponent());
      }
    }

    /**
     * Same pattern for the ad request builder: fetched anew on each get() and null-checked.
     */
    private static final class GetAdRequestBuilderProvider implements Provider<AdManagerAdRequest.Builder> {
      private final ApplicationComponent applicationComponent;

      GetAdRequestBuilderProvider(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
      }

      @Override
      public AdManagerAdRequest.Builder get() {
        return Preconditions.checkNotNullFromComponent(
            applicationComponent.getAdRequestBuilder());
      }
    }
  }

  private static final class ArticleFragmentComponentImpl implements ArticleFragmentComponent {
    private Provider provideAdUnitIdProvider;

    private Provider provideInFeedAdUnitIdProvider;

    private Provider provideAdRequestProvider;

    private final ArticleComponentImpl articleComponentImpl;

    private final ArticleFragmentComponentImpl articleFragmentComponentImpl = this;

    private ArticleFragmentComponentImpl(ArticleComponentImpl articleComponentImpl,
        ArticleFragmentModule articleFragmentModule) {

      this.articleComponentImpl = articleComponentImpl;
      initialize(articleFragmentModule);
    }

    /**
     * DoubleCheck makes each factory's value computed on the first get() and reused for the life
     * of this fragment component. Two fragments injected through one component share the same ad
     * unit id and builder instance, but a second plus call computes fresh ones.
     */
    private void initialize(final ArticleFragmentModule articleFragmentModule) {
      this.provideAdUnitIdProvider = DoubleCheck.provider(ArticleFragmentModule_ProvideAdUnitIdFactory.create(articleFragmentModule, articleComponentImpl.applicationComponentProvider));
      this.provideInFeedAdUnitIdProvider = DoubleCheck.provider(ArticleFragmentModule_ProvideInFeedAdUnitIdFactory.create(articleFragmentModule, articleComponentImpl.applicationComponentProvider));
      this.provideAdRequestProvider = DoubleCheck.provider(ArticleFragmentModule_ProvideAdRequestFactory.create(articleFragmentModule, articleComponentImpl.getAdRequestBuilderProvider));
    }

    @Override
    public void inject(ArticleFragment articleFragment) {
      injectArticleFragment(articleFragment);
    }

    /**
     * Members declared in AdsFragment are set first, then ArticleFragment's own. The ad request
     * builder and ad unit id come from the cached providers, while the ad-status subject, ad
     * dimensions, portal client and Taboola settings are fetched from the application component on
     * every inject, each with a null check.
     */
    private ArticleFragment injectArticleFragment(ArticleFragment instance) {
      AdsFragment_MembersInjector.injectAdStatusSubject(instance, Preconditions.checkNotNullFromComponent(
          articleComponentImpl.applicationComponent.getAdStatusSubject()));
      // The casts restore the types lost by the raw provider fields.
      ArticleFragment_MembersInjector.injectAdRequestBuilder(instance, (AdManagerAdRequest.Builder) provideAdRequestProvider.get());
      ArticleFragment_MembersInjector.injectAdUnitId(instance, (String) provideAdUnitIdProvider.get());
      ArticleFragment_MembersInjector.injectAdDimensions(instance, Preconditions.checkNotNullFromComponent(
          articleComponentImpl.applicationComponent.getAdDimensions()));
      ArticleFragment_MembersInjector.injectFreenetPortalClient(instance, Preconditions.checkNotNullFromComponent(
          articleComponentImpl.applicationComponent.getFreenetClient()));
      ArticleFragment_MembersInjector.injectTaboolaSettingsProvider(instance, Preconditions.checkNotNullFromComponent(
          articleComponentImpl.applicationComponent.getTaboolaSettingsProvider()));
      return instance;
    }
  }
}
