/*
 * Builds the object graph for MatchDayActivity and, through plus(), a child graph for
 * MatchesFragment, with every value drawn from the ApplicationComponent given to the Builder.
 * Callers run builder().applicationComponent(app).build(), then inject(activity), and
 * plus(module).inject(fragment) for each fragment. The parent holds two uncached providers that
 * reach into the application component for the ad request builder and the Context. The child wraps
 * module factories over those providers in DoubleCheck, so its ad request and ad unit id are
 * computed once per child component. Every value taken from the application component is
 * null-checked, and a null aborts injection with an exception.
 */
package de.elnonix.pocketliga.dagger.activity;

import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.elnonix.pocketliga.dagger.app.ApplicationComponent;
import de.elnonix.pocketliga.dagger.fragment.MatchesFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.MatchesFragmentModule;
import de.elnonix.pocketliga.dagger.fragment.MatchesFragmentModule_ProvideAdRequestFactory;
import de.elnonix.pocketliga.dagger.fragment.MatchesFragmentModule_ProvideAdUnitIdFactory;
import de.elnonix.pocketliga.fragments.AdsListFragment_MembersInjector;
import de.elnonix.pocketliga.fragments.MatchesFragment;
import de.elnonix.pocketliga.fragments.MatchesFragment_MembersInjector;
import de.elnonix.pocketliga.fragments.PocketLigaListFragment_MembersInjector;
import de.elnonix.pocketliga.ui.MatchDayActivity;
import de.elnonix.pocketliga.ui.MatchDayActivity_MembersInjector;
import de.elnonix.pocketliga.ui.TrackingActivity_MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class DaggerMatchDayComponent {

  /**
   * Not instantiable; builder() is the only entry point.
   */
  private DaggerMatchDayComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Parent graph; the application component stored here serves both this component's own injection
   * and every MatchesFragmentComponentImpl that plus() creates.
   */
  private static final class MatchDayComponentImpl implements MatchDayComponent {
    private final ApplicationComponent applicationComponent;

    /**
     * Self-reference passed to child components in plus(), so a child can read this instance's
     * providers and application component.
     */
    private final MatchDayComponentImpl matchDayComponentImpl = this;

    /**
     * Not cached: each get() asks the application component again, and caching happens only in the
     * child's DoubleCheck wrapper.
     */
    private Provider<AdManagerAdRequest.Builder> getAdRequestBuilderProvider;

    private Provider<Context> applicationComponentProvider;

    /**
     * The providers are assigned inside the constructor, so they already exist by the time plus()
     * can hand this instance to a child.
     */
    private MatchDayComponentImpl(ApplicationComponent applicationComponentParam) {
      this.applicationComponent = applicationComponentParam;
      initialize(applicationComponentParam);
    }

    private void initialize(final ApplicationComponent applicationComponentParam) {
      this.getAdRequestBuilderProvider = new GetAdRequestBuilderProvider(applicationComponentParam);
      this.applicationComponentProvider =
          new ApplicationComponentProvider(applicationComponentParam);
    }

    /**
     * Both injectors get a tracker, each from its own getTracker() call. A null from getTracker()
     * makes checkNotNullFromComponent throw NullPointerException before the activity is returned.
     */
    private MatchDayActivity injectMatchDayActivity(MatchDayActivity instance) {
      TrackingActivity_MembersInjector.injectTracker(
          instance, Preconditions.checkNotNullFromComponent(applicationComponent.getTracker()));
      MatchDayActivity_MembersInjector.injectTracker(
          instance, Preconditions.checkNotNullFromComponent(applicationComponent.getTracker()));
      return instance;
    }

    @Override
    public void inject(MatchDayActivity activity) {
      injectMatchDayActivity(activity);
    }

    /**
     * Each call builds a fresh child with its own cached ad request and ad unit id. A null module
     * throws NullPointerException before any child is created.
     */
    @Override
    public MatchesFragmentComponent plus(MatchesFragmentModule matchesFragmentModule) {
      Preconditions.checkNotNull(matchesFragmentModule);
      return new MatchesFragmentComponentImpl(matchDayComponentImpl, matchesFragmentModule);
    }

    /**
     * Wraps the application component's getAdRequestBuilder() as a Provider, so a module factory
     * can fetch the builder only when it needs it.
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
     * Supplies the Context returned by applicationComponent(); the child's ad unit id factory
     * depends on it.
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
   * Child graph for MatchesFragment: its ad values come from its module through cached providers,
   * and everything else comes from the parent's application component.
   */
  private static final class MatchesFragmentComponentImpl implements MatchesFragmentComponent {
    private final MatchDayComponentImpl matchDayComponentImpl;

    private final MatchesFragmentComponentImpl matchesFragmentComponentImpl = this;

    private Provider<AdManagerAdRequest> provideAdRequestProvider;

    private Provider<String> provideAdUnitIdProvider;

    private MatchesFragmentComponentImpl(
        MatchDayComponentImpl matchDayComponentImplParam,
        MatchesFragmentModule matchesFragmentModuleParam) {
      this.matchDayComponentImpl = matchDayComponentImplParam;
      initialize(matchesFragmentModuleParam);
    }

    /**
     * DoubleCheck runs each factory at most once and then returns the same object, so two
     * fragments injected through one child share one ad request and one ad unit id. The parent's
     * provider fields are read here, and the parent constructor has already set them.
     */
    private void initialize(final MatchesFragmentModule matchesFragmentModuleParam) {
      this.provideAdRequestProvider =
          DoubleCheck.provider(
              MatchesFragmentModule_ProvideAdRequestFactory.create(
                  matchesFragmentModuleParam, matchDayComponentImpl.getAdRequestBuilderProvider));
      this.provideAdUnitIdProvider =
          DoubleCheck.provider(
              MatchesFragmentModule_ProvideAdUnitIdFactory.create(
                  matchesFragmentModuleParam, matchDayComponentImpl.applicationComponentProvider));
    }

    /**
     * Members are set in this order: tracker, ad status subject, ad request, ad unit id, ad
     * dimensions, database. The first get() on each cached provider runs the module factory. A
     * null from an application component getter throws after the earlier setters have already run,
     * which leaves the fragment partly injected.
     */
    private MatchesFragment injectMatchesFragment(MatchesFragment instance) {
      PocketLigaListFragment_MembersInjector.injectTracker(
          instance,
          Preconditions.checkNotNullFromComponent(
              matchDayComponentImpl.applicationComponent.getTracker()));
      AdsListFragment_MembersInjector.injectAdStatusSubject(
          instance,
          Preconditions.checkNotNullFromComponent(
              matchDayComponentImpl.applicationComponent.getAdStatusSubject()));
      MatchesFragment_MembersInjector.injectAdRequest(instance, provideAdRequestProvider.get());
      MatchesFragment_MembersInjector.injectAdUnitId(instance, provideAdUnitIdProvider.get());
      MatchesFragment_MembersInjector.injectAdDimensions(
          instance,
          Preconditions.checkNotNullFromComponent(
              matchDayComponentImpl.applicationComponent.getAdDimensions()));
      MatchesFragment_MembersInjector.injectDb(
          instance,
          Preconditions.checkNotNullFromComponent(
              matchDayComponentImpl.applicationComponent.getDatabase()));
      return instance;
    }

    @Override
    public void inject(MatchesFragment matchesFragment) {
      injectMatchesFragment(matchesFragment);
    }
  }

  /**
   * build() throws IllegalStateException if applicationComponent(...) was never called. Passing
   * null to applicationComponent(...) throws NullPointerException at once.
   */
  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {}

    public Builder applicationComponent(ApplicationComponent applicationComponentParam) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponentParam);
      return this;
    }

    public MatchDayComponent build() {
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new MatchDayComponentImpl(applicationComponent);
    }
  }
}
