/*
 * Builds the dependency graph for TeamActivity on top of an ApplicationComponent. The Builder
 * takes the application component, creates a default TeamActivityModule and hands both to
 * TeamComponentImpl. That constructor wires the providers once, wrapping two of them in Dagger's
 * DoubleCheck so the ad request and the ad unit id are each built at most once per component.
 * inject then fills the activity's fields: the tracker, ad status subject and ad dimensions come
 * straight from the application component, and the ad values come from the cached providers. build
 * must follow applicationComponent(...), or it throws.
 */
package de.elnonix.pocketliga.dagger.activity;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.elnonix.pocketliga.activities.AdsActivity_MembersInjector;
import de.elnonix.pocketliga.dagger.app.ApplicationComponent;
import de.elnonix.pocketliga.tracking.Tracker;
import de.elnonix.pocketliga.ui.TeamActivity;
import de.elnonix.pocketliga.ui.TeamActivity_MembersInjector;
import de.elnonix.pocketliga.ui.TrackingActivity_MembersInjector;

import javax.inject.Provider;

import rx.subjects.BehaviorSubject;

public final class DaggerTeamComponent {
  private DaggerTeamComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  private static final class TeamComponentImpl implements TeamComponent {
    private final ApplicationComponent applicationComponent;

    private Provider<AdManagerAdRequest.Builder> getAdRequestBuilderProvider;

    private Provider<AdManagerAdRequest> provideAdRequestProvider;

    private Provider<Context> applicationComponentProvider;

    private Provider<String> provideAdUnitIdProvider;

    private TeamComponentImpl(TeamActivityModule teamActivityModuleParam,
        ApplicationComponent applicationComponentParam) {
      this.applicationComponent = applicationComponentParam;
      initialize(teamActivityModuleParam, applicationComponentParam);

    }

    /**
     * Order matters here because each factory stores the provider reference it receives.
     * getAdRequestBuilderProvider and applicationComponentProvider must be assigned before the
     * factories that take them, or those factories would hold null.
     */
    private void initialize(final TeamActivityModule teamActivityModuleParam,
        final ApplicationComponent applicationComponentParam) {
      this.getAdRequestBuilderProvider = new GetAdRequestBuilderProvider(applicationComponentParam);
      // DoubleCheck keeps the first AdManagerAdRequest, so repeated inject calls on this component
      // reuse one request built from a single builder.
      this.provideAdRequestProvider = DoubleCheck.provider(TeamActivityModule_ProvideAdRequestFactory.create(teamActivityModuleParam, getAdRequestBuilderProvider));
      this.applicationComponentProvider = new ApplicationComponentProvider(applicationComponentParam);
      this.provideAdUnitIdProvider = DoubleCheck.provider(TeamActivityModule_ProvideAdUnitIdFactory.create(teamActivityModuleParam, applicationComponentProvider));
    }

    private TeamActivity injectTeamActivity(TeamActivity instance) {
      // Each checkNotNullFromComponent throws NullPointerException when the application component
      // returns null, so injection fails instead of leaving a null field.
      TrackingActivity_MembersInjector.injectTracker(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getTracker()));
      AdsActivity_MembersInjector.injectAdStatusSubject(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getAdStatusSubject()));
      TeamActivity_MembersInjector.injectAdRequest(instance, provideAdRequestProvider.get());
      TeamActivity_MembersInjector.injectAdUnitId(instance, provideAdUnitIdProvider.get());
      TeamActivity_MembersInjector.injectAdDimensions(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getAdDimensions()));
      // The tracker goes to both the TrackingActivity injector and TeamActivity's own injector,
      // and getTracker() is called once for each.
      TeamActivity_MembersInjector.injectTracker(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getTracker()));
      return instance;
    }

    @Override
    public void inject(TeamActivity activity) {
      injectTeamActivity(activity);
    }

    private static final class GetAdRequestBuilderProvider implements Provider<AdManagerAdRequest.Builder> {
      private final ApplicationComponent applicationComponent;

      GetAdRequestBuilderProvider(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
      }

      @Override
      public AdManagerAdRequest.Builder get() {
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
    private TeamActivityModule teamActivityModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public TeamComponent build() {
      // The builder has no setter for the module, so this branch always runs and build creates a
      // new default module.
      if (teamActivityModule == null) {
        this.teamActivityModule = new TeamActivityModule();
      }
      // Throws IllegalStateException when applicationComponent(...) was never called.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new TeamComponentImpl(teamActivityModule, applicationComponent);
    }
  }
}
