/*
 * Builds a CompetitionServiceComponent on top of an ApplicationComponent and uses it to fill a
 * CompetitionService's SportServiceClient. Callers go builder(), then applicationComponent(...),
 * then build(). The resulting implementation keeps only the application component and asks it for
 * the client on each inject call, so nothing is cached here.
 */
package de.elnonix.pocketliga.dagger.service;

import dagger.internal.Preconditions;

import de.elnonix.pocketliga.dagger.app.ApplicationComponent;
import de.elnonix.pocketliga.service.CompetitionService;
import de.elnonix.pocketliga.service.CompetitionService_MembersInjector;
import de.elnonix.pocketliga.webservices.SportServiceClient;

public final class DaggerCompetitionServiceComponent {
  private DaggerCompetitionServiceComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {}

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // Null is rejected here with NullPointerException rather than being deferred to build().
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public CompetitionServiceComponent build() {
      // Throws IllegalStateException if applicationComponent(...) was never called.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new CompetitionServiceComponentImpl(applicationComponent);
    }
  }

  private static final class CompetitionServiceComponentImpl implements CompetitionServiceComponent {
    private final ApplicationComponent applicationComponent;

    private final CompetitionServiceComponentImpl competitionServiceComponentImpl = this;

    private CompetitionServiceComponentImpl(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    private CompetitionService injectCompetitionService(CompetitionService instance) {
      // A null client from the application component fails fast in checkNotNullFromComponent
      // instead of being injected.
      CompetitionService_MembersInjector.injectSportServiceClient(
          instance,
          Preconditions.checkNotNullFromComponent(applicationComponent.getSportServiceClient()));
      return instance;
    }

    @Override
    public void inject(CompetitionService competitionService) {
      injectCompetitionService(competitionService);
    }
  }
}
