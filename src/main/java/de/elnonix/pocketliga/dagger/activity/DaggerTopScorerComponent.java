/*
 * Builds the dependency graph for TopScorerActivity from an ApplicationComponent and a default
 * TopScorerModule that the Builder creates. TopScorerComponentImpl wires an ad request provider
 * and an in-feed ad unit id provider, each behind DoubleCheck, so each value is produced once per
 * component and reused across inject calls. inject sets the tracker, ad request, ad status
 * subject, in-feed ad unit id and in-feed ad dimensions. All but the two cached values are taken
 * directly from the application component.
 */
package de.elnonix.pocketliga.dagger.activity;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.elnonix.pocketliga.dagger.app.ApplicationComponent;
import de.elnonix.pocketliga.tracking.Tracker;
import de.elnonix.pocketliga.ui.TopScorerActivity;
import de.elnonix.pocketliga.ui.TopScorerActivity_MembersInjector;
import de.elnonix.pocketliga.ui.TrackingActivity_MembersInjector;

import javax.inject.Provider;

import rx.subjects.BehaviorSubject;

public final class DaggerTopScorerComponent {
  private DaggerTopScorerComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  private static final class TopScorerComponentImpl implements TopScorerComponent {
    private final ApplicationComponent applicationComponent;

    private Provider<AdManagerAdRequest.Builder> getAdRequestBuilderProvider;

    private Provider<AdManagerAdRequest> provideAdRequestProvider;

    private Provider<Context> applicationComponentProvider;

    /**
     * Cached in-feed ad unit id, which the factory derives from the Context that
     * applicationComponentProvider supplies.
     */
    private Provider<String> provideInFeedAdUnitIdProvider;

    private TopScorerComponentImpl(TopScorerModule topScorerModuleParam,
        ApplicationComponent applicationComponentParam) {
      this.applicationComponent = applicationComponentParam;
      initialize(topScorerModuleParam, applicationComponentParam);

    }

    /**
     * The providers are created before the factories that take them, because each factory stores
     * the reference passed at creation; reversing the order would hand those factories null.
     */
    private void initialize(final TopScorerModule topScorerModuleParam,
        final ApplicationComponent applicationComponentParam) {
      this.getAdRequestBuilderProvider = new GetAdRequestBuilderProvider(applicationComponentParam);
      this.provideAdRequestProvider = DoubleCheck.provider(TopScorerModule_ProvideAdRequestFactory.create(topScorerModuleParam, getAdRequestBuilderProvider));
      this.applicationComponentProvider = new ApplicationComponentProvider(applicationComponentParam);
      this.provideInFeedAdUnitIdProvider = DoubleCheck.provider(TopScorerModule_ProvideInFeedAdUnitIdFactory.create(topScorerModuleParam, applicationComponentProvider));
    }

    private TopScorerActivity injectTopScorerActivity(TopScorerActivity instance) {
      TrackingActivity_MembersInjector.injectTracker(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getTracker()));
      // The ad request comes from the cached provider, so a second inject call on this component
      // delivers the same instance.
      TopScorerActivity_MembersInjector.injectAdRequest(instance, provideAdRequestProvider.get());
      TopScorerActivity_MembersInjector.injectAdStatusSubject(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getAdStatusSubject()));
      TopScorerActivity_MembersInjector.injectInFeedAdUnitId(instance, provideInFeedAdUnitIdProvider.get());
      // The dimensions are fetched from getInFeedAdDimensions() on every inject and must be
      // non-null, or checkNotNullFromComponent throws NullPointerException.
      TopScorerActivity_MembersInjector.injectInFeedAdDimensions(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getInFeedAdDimensions()));
      TopScorerActivity_MembersInjector.injectTracker(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getTracker()));
      return instance;
    }

    @Override
    public void inject(TopScorerActivity topScorerActivity) {
      injectTopScorerActivity(topScorerActivity);
    }

    private static final class GetAdRequestBuilderProvider implements Provider<AdManagerAdRequest.Builder> {
      private final ApplicationComponent applicationComponent;

      GetAdRequestBuilderProvider(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
      }

      @Override
      public AdManagerAdRequest.Builder get() {
        // This get() does no caching and asks the application component each time. In practice it
        // runs once per component, because its only consumer is wrapped in DoubleCheck.
        return Preconditions.checkNotNullFromComponent(applicationComponent.getAdRequestBuilder());
      }
    }

    private static final class ApplicationComponentProvider implements Provider<Context> {
      private final ApplicationComponent applicationComponent;

      ApplicationComponentProvider(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
      }

      @Override
      public Context get() {
        return Preconditions.checkNotNullFromComponent(applicationComponent.applicationComponent());
      }
    }
  }

  public static final class Builder {
    private TopScorerModule topScorerModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public TopScorerComponent build() {
      // The builder offers no way to supply a module, so build always constructs a new
      // TopScorerModule.
      if (topScorerModule == null) {
        this.topScorerModule = new TopScorerModule();
      }
      // Throws IllegalStateException if applicationComponent(...) was not called first.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new TopScorerComponentImpl(topScorerModule, applicationComponent);
    }
  }
}
