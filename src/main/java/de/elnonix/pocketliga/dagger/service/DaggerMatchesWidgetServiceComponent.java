/*
 * Builds a MatchesWidgetServiceComponent from an ApplicationComponent and fills a
 * MatchesWidgetService with three dependencies: the sport service client, the database and the
 * Volley request queue. Usage is builder(), applicationComponent(...), build(), then
 * inject(service). Each inject call asks the application component afresh for all three, so any
 * sharing of those objects is decided there.
 */
package de.elnonix.pocketliga.dagger.service;

import com.android.volley.RequestQueue;

import dagger.internal.Preconditions;

import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.dagger.app.ApplicationComponent;
import de.elnonix.pocketliga.service.MatchesWidgetService;
import de.elnonix.pocketliga.service.MatchesWidgetService_MembersInjector;
import de.elnonix.pocketliga.webservices.SportServiceClient;

public final class DaggerMatchesWidgetServiceComponent {
  private DaggerMatchesWidgetServiceComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {}

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // Rejects null immediately with NullPointerException.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public MatchesWidgetServiceComponent build() {
      // Fails with IllegalStateException when the application component was not supplied.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new MatchesWidgetServiceComponentImpl(applicationComponent);
    }
  }

  private static final class MatchesWidgetServiceComponentImpl
      implements MatchesWidgetServiceComponent {
    private final ApplicationComponent applicationComponent;

    private final MatchesWidgetServiceComponentImpl matchesWidgetServiceComponentImpl = this;

    private MatchesWidgetServiceComponentImpl(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    private MatchesWidgetService injectMatchesWidgetService(MatchesWidgetService instance) {
      // Fields are injected in a fixed order: client, then database, then queue. Each value is
      // null-checked first, so a null from the application component stops injection partway,
      // leaving the earlier fields already set.
      MatchesWidgetService_MembersInjector.injectSportServiceClient(
          instance,
          Preconditions.checkNotNullFromComponent(applicationComponent.getSportServiceClient()));
      // The database handle comes from getDatabase() on the application component; this class
      // never creates it.
      MatchesWidgetService_MembersInjector.injectDb(
          instance, Preconditions.checkNotNullFromComponent(applicationComponent.getDatabase()));
      // The request queue is looked up last, after the client and the database are in place.
      MatchesWidgetService_MembersInjector.injectRequestQueue(
          instance, Preconditions.checkNotNullFromComponent(applicationComponent.getRequestQueue()));
      return instance;
    }

    @Override
    public void inject(MatchesWidgetService matchesWidgetService) {
      injectMatchesWidgetService(matchesWidgetService);
    }
  }
}
