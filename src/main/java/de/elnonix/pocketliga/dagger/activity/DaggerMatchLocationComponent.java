/*
 * Builds the graph for MatchLocationActivity, whose only injected member is the tracker taken from
 * the ApplicationComponent given to the Builder. Usage is
 * builder().applicationComponent(app).build().inject(activity).
 */
package de.elnonix.pocketliga.dagger.activity;

import dagger.internal.Preconditions;

import de.elnonix.pocketliga.dagger.app.ApplicationComponent;
import de.elnonix.pocketliga.ui.MatchLocationActivity;
import de.elnonix.pocketliga.ui.TrackingActivity_MembersInjector;

@SuppressWarnings("unused")
public final class DaggerMatchLocationComponent {

  private DaggerMatchLocationComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  private static final class MatchLocationComponentImpl implements MatchLocationComponent {
    private final ApplicationComponent applicationComponent;

    private final MatchLocationComponentImpl matchLocationComponentImpl = this;

    private MatchLocationComponentImpl(ApplicationComponent applicationComponentParam) {
      this.applicationComponent = applicationComponentParam;
    }

    /**
     * A null tracker from the application component makes checkNotNullFromComponent throw
     * NullPointerException, so the activity never receives a null tracker.
     */
    private MatchLocationActivity injectMatchLocationActivity(MatchLocationActivity instance) {
      TrackingActivity_MembersInjector.injectTracker(
          instance, Preconditions.checkNotNullFromComponent(applicationComponent.getTracker()));
      return instance;
    }

    @Override
    public void inject(MatchLocationActivity activity) {
      injectMatchLocationActivity(activity);
    }
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * Rejects null immediately with NullPointerException instead of waiting for build().
     */
    public Builder applicationComponent(ApplicationComponent applicationComponentParam) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponentParam);
      return this;
    }

    /**
     * Throws IllegalStateException when no application component was set; no other setting is
     * required.
     */
    public MatchLocationComponent build() {
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new MatchLocationComponentImpl(applicationComponent);
    }
  }
}
