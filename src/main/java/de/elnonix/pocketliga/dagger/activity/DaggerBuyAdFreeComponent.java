/*
 * Builds the ad-free purchase screen's graph on top of an ApplicationComponent and keeps no
 * providers of its own. The builder demands the application component. After that, both the
 * activity injection and the fragment component created through plus read the tracker and billing
 * manager straight from it on each injection.
 */
package de.elnonix.pocketliga.dagger.activity;

import dagger.internal.Preconditions;

import de.elnonix.pocketliga.dagger.app.ApplicationComponent;
import de.elnonix.pocketliga.dagger.fragment.BuyAdFreeFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.BuyAdFreeFragmentModule;
import de.elnonix.pocketliga.fragments.BuyAdFreeFragment;
import de.elnonix.pocketliga.fragments.BuyAdFreeFragment_MembersInjector;
import de.elnonix.pocketliga.ui.BuyAdFreeActivity;
import de.elnonix.pocketliga.ui.BuyAdFreeActivity_MembersInjector;
import de.elnonix.pocketliga.ui.TrackingActivity_MembersInjector;

public final class DaggerBuyAdFreeComponent {
  private DaggerBuyAdFreeComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {}

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // Null is rejected at once, so build() only checks that the setter was called.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public BuyAdFreeComponent build() {
      // Throws IllegalStateException if no application component was supplied.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new BuyAdFreeComponentImpl(applicationComponent);
    }
  }

  private static final class BuyAdFreeComponentImpl implements BuyAdFreeComponent {
    private final ApplicationComponent applicationComponent;

    /**
     * Self reference passed to fragment components so they can reach applicationComponent.
     */
    private final BuyAdFreeComponentImpl buyAdFreeComponentImpl = this;

    private BuyAdFreeComponentImpl(ApplicationComponent applicationComponent) {

      this.applicationComponent = applicationComponent;

    }

    @Override
    public BuyAdFreeFragmentComponent plus(BuyAdFreeFragmentModule module) {
      // A null module throws NullPointerException before the fragment component is created.
      Preconditions.checkNotNull(module);
      return new BuyAdFreeFragmentComponentImpl(buyAdFreeComponentImpl, module);
    }

    @Override
    public void inject(BuyAdFreeActivity activity) {
      injectBuyAdFreeActivity(activity);
    }

    /**
     * The tracker is injected twice, first through the TrackingActivity injector and then through
     * BuyAdFreeActivity's own. Each call asks getTracker() again and null-checks the result. The
     * billing manager is set between the two calls.
     */
    private BuyAdFreeActivity injectBuyAdFreeActivity(BuyAdFreeActivity instance) {
      TrackingActivity_MembersInjector.injectTracker(instance, Preconditions.checkNotNullFromComponent(
          applicationComponent.getTracker()));
      BuyAdFreeActivity_MembersInjector.injectBillingManager(instance, Preconditions.checkNotNullFromComponent(
          applicationComponent.getBillingManager()));
      BuyAdFreeActivity_MembersInjector.injectTracker(instance, Preconditions.checkNotNullFromComponent(
          applicationComponent.getTracker()));
      return instance;
    }
  }

  private static final class BuyAdFreeFragmentComponentImpl implements BuyAdFreeFragmentComponent {
    private final BuyAdFreeComponentImpl buyAdFreeComponentImpl;

    private final BuyAdFreeFragmentComponentImpl buyAdFreeFragmentComponentImpl = this;

    private BuyAdFreeFragmentComponentImpl(BuyAdFreeComponentImpl buyAdFreeComponentImpl,
        BuyAdFreeFragmentModule buyAdFreeFragmentModule) {

      this.buyAdFreeComponentImpl = buyAdFreeComponentImpl;

    }

    @Override
    public void inject(BuyAdFreeFragment buyAdFreeFragment) {
      injectBuyAdFreeFragment(buyAdFreeFragment);
    }

    /**
     * The fragment gets its billing manager from the same application component the activity uses,
     * fetched and null-checked at inject time.
     */
    private BuyAdFreeFragment injectBuyAdFreeFragment(BuyAdFreeFragment instance) {
      BuyAdFreeFragment_MembersInjector.injectBillingManager(instance, Preconditions.checkNotNullFromComponent(
          buyAdFreeComponentImpl.applicationComponent.getBillingManager()));
      return instance;
    }
  }
}
