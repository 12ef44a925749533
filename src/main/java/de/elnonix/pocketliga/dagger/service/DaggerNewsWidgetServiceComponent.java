/*
 * Builds a NewsWidgetServiceComponent from an ApplicationComponent and uses it to give a
 * NewsWidgetService its portal client. The builder must receive the application component before
 * build(). inject() then fetches the client from getFreenetClient() on every call and stores
 * nothing itself.
 */
package de.elnonix.pocketliga.dagger.service;

import dagger.internal.Preconditions;

import de.elnonix.pocketliga.dagger.app.ApplicationComponent;
import de.elnonix.pocketliga.service.NewsWidgetService;
import de.elnonix.pocketliga.service.NewsWidgetService_MembersInjector;
import de.elnonix.pocketliga.webservices.FreenetPortalClient;

public final class DaggerNewsWidgetServiceComponent {
  private DaggerNewsWidgetServiceComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {}

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // Passing null fails at once with NullPointerException.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public NewsWidgetServiceComponent build() {
      // Calling build() without an application component throws IllegalStateException.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new NewsWidgetServiceComponentImpl(applicationComponent);
    }
  }

  private static final class NewsWidgetServiceComponentImpl implements NewsWidgetServiceComponent {
    private final ApplicationComponent applicationComponent;

    private final NewsWidgetServiceComponentImpl newsWidgetServiceComponentImpl = this;

    private NewsWidgetServiceComponentImpl(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    private NewsWidgetService injectNewsWidgetService(NewsWidgetService instance) {
      // The getter and the injector use different names for the same client type. A null from the
      // getter is rejected before the field is set.
      NewsWidgetService_MembersInjector.injectFreenetPortalClient(
          instance, Preconditions.checkNotNullFromComponent(applicationComponent.getFreenetClient()));
      return instance;
    }

    @Override
    public void inject(NewsWidgetService newsWidgetService) {
      injectNewsWidgetService(newsWidgetService);
    }
  }
}
