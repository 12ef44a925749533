/*
 * Builds a two-level graph for the team list screen: TeamListComponentImpl serves
 * TeamListActivity, and its plus method creates a TeamListFragmentComponentImpl for each
 * TeamListFragment. The parent sets up two uncached providers, one for the ad request builder and
 * one for the Context. Each fragment component wraps them in its own DoubleCheck factories, so the
 * ad request and ad unit id are cached per fragment component and not shared across them.
 * Everything else the fragment receives, from the tracker to the database, is read directly from
 * the parent's ApplicationComponent at injection time. The Builder needs only the application
 * component.
 */
package de.elnonix.pocketliga.dagger.activity;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.dagger.app.ApplicationComponent;
import de.elnonix.pocketliga.dagger.fragment.TeamListFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.TeamListFragmentModule;
import de.elnonix.pocketliga.dagger.fragment.TeamListFragmentModule_ProvideAdRequestFactory;
import de.elnonix.pocketliga.dagger.fragment.TeamListFragmentModule_ProvideAdUnitIdFactory;
import de.elnonix.pocketliga.fragments.AdsListFragment_MembersInjector;
import de.elnonix.pocketliga.fragments.PocketLigaListFragment_MembersInjector;
import de.elnonix.pocketliga.fragments.TeamListFragment;
import de.elnonix.pocketliga.fragments.TeamListFragment_MembersInjector;
import de.elnonix.pocketliga.tracking.Tracker;
import de.elnonix.pocketliga.ui.TeamListActivity;
import de.elnonix.pocketliga.ui.TeamListActivity_MembersInjector;
import de.elnonix.pocketliga.ui.TrackingActivity_MembersInjector;
import de.elnonix.pocketliga.webservices.SportServiceClient;

import javax.inject.Provider;

import rx.subjects.BehaviorSubject;

public final class DaggerTeamListComponent {
  private DaggerTeamListComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  private static final class TeamListFragmentComponentImpl implements TeamListFragmentComponent {
    /**
     * Back-reference to the parent, through which this component reaches the parent's providers
     * and its application component.
     */
    private final TeamListComponentImpl teamListComponentImpl;

    private TeamListFragmentComponentImpl(TeamListComponentImpl teamListComponentImpl,
        TeamListFragmentModule teamListFragmentModuleParam) {
      this.teamListComponentImpl = teamListComponentImpl;
      initialize(teamListFragmentModuleParam);

    }

    /**
     * Assigned in initialize, which the constructor calls, so both fields are set before inject
     * can run.
     */
    private Provider<AdManagerAdRequest> provideAdRequestProvider;

    private Provider<String> provideAdUnitIdProvider;

    @SuppressWarnings("unchecked")
    private void initialize(final TeamListFragmentModule teamListFragmentModuleParam) {
      // Reads the parent's provider fields, which the parent constructor has already filled; a
      // fragment component is only created through plus on a fully constructed parent.
      this.provideAdRequestProvider = DoubleCheck.provider(TeamListFragmentModule_ProvideAdRequestFactory.create(teamListFragmentModuleParam, teamListComponentImpl.getAdRequestBuilderProvider));
      this.provideAdUnitIdProvider = DoubleCheck.provider(TeamListFragmentModule_ProvideAdUnitIdFactory.create(teamListFragmentModuleParam, teamListComponentImpl.applicationComponentProvider));
    }

    private TeamListFragment injectTeamListFragment(TeamListFragment instance) {
      // The PocketLigaListFragment and AdsListFragment injectors run first, then
      // TeamListFragment's own; getTracker() is called once for the first injector and again for
      // the last.
      PocketLigaListFragment_MembersInjector.injectTracker(instance, Preconditions.checkNotNullFromComponent(teamListComponentImpl.applicationComponent.getTracker()));
      AdsListFragment_MembersInjector.injectAdStatusSubject(instance, Preconditions.checkNotNullFromComponent(teamListComponentImpl.applicationComponent.getAdStatusSubject()));
      TeamListFragment_MembersInjector.injectAdRequest(instance, provideAdRequestProvider.get());
      TeamListFragment_MembersInjector.injectAdUnitId(instance, provideAdUnitIdProvider.get());
      TeamListFragment_MembersInjector.injectAdDimensions(instance, Preconditions.checkNotNullFromComponent(teamListComponentImpl.applicationComponent.getAdDimensions()));
      // The service client and the database are fetched from the application component on every
      // injection, with no caching in this component.
      TeamListFragment_MembersInjector.injectSportServiceClient(instance, Preconditions.checkNotNullFromComponent(teamListComponentImpl.applicationComponent.getSportServiceClient()));
      TeamListFragment_MembersInjector.injectDatabase(instance, Preconditions.checkNotNullFromComponent(teamListComponentImpl.applicationComponent.getDatabase()));
      TeamListFragment_MembersInjector.injectTracker(instance, Preconditions.checkNotNullFromComponent(teamListComponentImpl.applicationComponent.getTracker()));
      return instance;
    }

    @Override
    public void inject(TeamListFragment fragment) {
      injectTeamListFragment(fragment);
    }
  }

  private static final class TeamListComponentImpl implements TeamListComponent {
    private final ApplicationComponent applicationComponent;

    /**
     * Self reference handed to each fragment component so it can reach this instance's providers.
     */
    private final TeamListComponentImpl teamListComponentImpl = this;

    private Provider<AdManagerAdRequest.Builder> getAdRequestBuilderProvider;

    private TeamListComponentImpl(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
      initialize(applicationComponent);

    }

    private Provider<Context> applicationComponentProvider;

    /**
     * Both providers built here are plain, uncached wrappers. This component uses neither for the
     * activity; they are read only by fragment components created through plus.
     */
    private void initialize(final ApplicationComponent applicationComponent) {
      this.getAdRequestBuilderProvider = new GetAdRequestBuilderProvider(applicationComponent);
      this.applicationComponentProvider = new ApplicationComponentProvider(applicationComponent);
    }

    private TeamListActivity injectTeamListActivity(TeamListActivity instance) {
      TrackingActivity_MembersInjector.injectTracker(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getTracker()));
      // The activity receives only the tracker, once through the TrackingActivity injector and
      // once through its own.
      TeamListActivity_MembersInjector.injectTracker(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getTracker()));
      return instance;
    }

    @Override
    public void inject(TeamListActivity activity) {
      injectTeamListActivity(activity);
    }

    @Override
    public TeamListFragmentComponent plus(TeamListFragmentModule teamListFragmentModule) {
      // Throws NullPointerException for a null module here rather than later inside the factories.
      Preconditions.checkNotNull(teamListFragmentModule);
      // Each call creates a new fragment component with fresh DoubleCheck caches, so two fragments
      // never share an ad request or ad unit id.
      return new TeamListFragmentComponentImpl(teamListComponentImpl, teamListFragmentModule);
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
        // Returns the Context from the application component's applicationComponent() method and
        // throws NullPointerException if it is null.
        return Preconditions.checkNotNullFromComponent(applicationComponent.applicationComponent());
      }
    }
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    /**
     * No module is created here, since this component takes none; a missing application component
     * raises IllegalStateException.
     */
    public TeamListComponent build() {
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new TeamListComponentImpl(applicationComponent);
    }
  }
}
