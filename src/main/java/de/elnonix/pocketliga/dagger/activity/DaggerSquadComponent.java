/*
 * Builds the graph for SquadActivity from an ApplicationComponent and a SquadModule. Besides the
 * tracker, ad status subject, ad dimensions and sport service client taken from the application
 * component, it injects an ad request and an ad unit id computed by the module. The module
 * factories are fed uncached providers for the ad request builder and the Context, and each
 * factory is wrapped in DoubleCheck so its value is built once per component. Call
 * builder().applicationComponent(app).build(), then inject(activity).
 */
package de.elnonix.pocketliga.dagger.activity;

import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.elnonix.pocketliga.activities.AdsListActivity_MembersInjector;
import de.elnonix.pocketliga.dagger.app.ApplicationComponent;
import de.elnonix.pocketliga.ui.SquadActivity;
import de.elnonix.pocketliga.ui.SquadActivity_MembersInjector;
import de.elnonix.pocketliga.ui.TrackingActivity_MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class DaggerSquadComponent {

  private DaggerSquadComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  private static final class SquadComponentImpl implements SquadComponent {
    private final ApplicationComponent applicationComponent;

    private final SquadComponentImpl squadComponentImpl = this;

    /**
     * Cached per component: every activity injected through one SquadComponentImpl receives the
     * same request object.
     */
    private Provider<AdManagerAdRequest> provideAdRequestProvider;

    private Provider<String> provideAdUnitIdProvider;

    private Provider<AdManagerAdRequest.Builder> getAdRequestBuilderProvider;

    private Provider<Context> applicationComponentProvider;

    private SquadComponentImpl(
        SquadModule squadModuleParam, ApplicationComponent applicationComponentParam) {
      this.applicationComponent = applicationComponentParam;
      initialize(squadModuleParam, applicationComponentParam);
    }

    /**
     * Each factory captures the provider field's current value at create() time. The builder and
     * Context providers are therefore assigned before the factories that depend on them, since
     * swapping the order would pass null into those factories.
     */
    private void initialize(
        final SquadModule squadModuleParam,
        final ApplicationComponent applicationComponentParam) {
      this.getAdRequestBuilderProvider = new GetAdRequestBuilderProvider(applicationComponentParam);
      this.provideAdRequestProvider =
          DoubleCheck.provider(
              SquadModule_ProvideAdRequestFactory.create(
                  squadModuleParam, getAdRequestBuilderProvider));
      this.applicationComponentProvider =
          new ApplicationComponentProvider(applicationComponentParam);
      this.provideAdUnitIdProvider =
          DoubleCheck.provider(
              SquadModule_ProvideAdUnitIdFactory.create(
                  squadModuleParam, applicationComponentProvider));
    }

    /**
     * Injectors run in this order: TrackingActivity's, then AdsListActivity's, then
     * SquadActivity's. The tracker is fetched twice, once for TrackingActivity_MembersInjector and
     * once for SquadActivity_MembersInjector. The first inject() runs both module factories, and
     * later calls reuse the cached results. Any null getter result throws NullPointerException,
     * which leaves the activity partly injected.
     */
    private SquadActivity injectSquadActivity(SquadActivity instance) {
      TrackingActivity_MembersInjector.injectTracker(
          instance, Preconditions.checkNotNullFromComponent(applicationComponent.getTracker()));
      AdsListActivity_MembersInjector.injectAdStatusSubject(
          instance,
          Preconditions.checkNotNullFromComponent(applicationComponent.getAdStatusSubject()));
      SquadActivity_MembersInjector.injectAdRequest(instance, provideAdRequestProvider.get());
      SquadActivity_MembersInjector.injectAdUnitId(instance, provideAdUnitIdProvider.get());
      SquadActivity_MembersInjector.injectAdDimensions(
          instance,
          Preconditions.checkNotNullFromComponent(applicationComponent.getAdDimensions()));
      SquadActivity_MembersInjector.injectSportServiceClient(
          instance,
          Preconditions.checkNotNullFromComponent(applicationComponent.getSportServiceClient()));
      SquadActivity_MembersInjector.injectTracker(
          instance, Preconditions.checkNotNullFromComponent(applicationComponent.getTracker()));
      return instance;
    }

    @Override
    public void inject(SquadActivity activity) {
      injectSquadActivity(activity);
    }

    /**
     * Each get() asks the application component afresh; nothing is cached at this level.
     */
    private static final class GetAdRequestBuilderProvider
        implements Provider<AdManagerAdRequest.Builder> {
      private final ApplicationComponent applicationComponent;

      GetAdRequestBuilderProvider(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
      }

      @Override
      public AdManagerAdRequest.Builder get() {
        return Preconditions.checkNotNullFromComponent(applicationComponent.getAdRequestBuilder());
      }
    }

    /**
     * Supplies the Context returned by applicationComponent() to the ad unit id factory.
     */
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

  /**
   * squadModule has no setter, so the first build() creates a default SquadModule, and later
   * builds on the same builder reuse it. applicationComponent is required; leaving it unset throws
   * IllegalStateException, and setting it to null throws NullPointerException.
   */
  public static final class Builder {
    private SquadModule squadModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    public Builder applicationComponent(ApplicationComponent applicationComponentParam) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponentParam);
      return this;
    }

    public SquadComponent build() {
      if (squadModule == null) {
        this.squadModule = new SquadModule();
      }
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new SquadComponentImpl(squadModule, applicationComponent);
    }
  }
}
