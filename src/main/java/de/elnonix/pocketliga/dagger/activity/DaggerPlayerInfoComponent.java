/*
 * Builds the graph for PlayerInfoActivity and, through plus(), a child graph that injects
 * AbstractPlayerFragment, with every value drawn from the ApplicationComponent given to the
 * Builder. The activity receives only the tracker. The fragment receives ad settings: an ad
 * request and an ad unit id from its module, plus the ad status subject and ad dimensions from the
 * application component. The parent holds uncached providers for the ad request builder and the
 * Context, which the child's DoubleCheck-wrapped module factories consume. Usage is
 * builder().applicationComponent(app).build(), then inject(activity) and
 * plus(module).inject(fragment).
 */
package de.elnonix.pocketliga.dagger.activity;

import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.elnonix.pocketliga.dagger.app.ApplicationComponent;
import de.elnonix.pocketliga.dagger.fragment.PlayerFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.PlayerFragmentModule;
import de.elnonix.pocketliga.dagger.fragment.PlayerFragmentModule_ProvideAdRequestFactory;
import de.elnonix.pocketliga.dagger.fragment.PlayerFragmentModule_ProvideAdUnitIdFactory;
import de.elnonix.pocketliga.fragments.AbstractPlayerFragment;
import de.elnonix.pocketliga.fragments.AbstractPlayerFragment_MembersInjector;
import de.elnonix.pocketliga.ui.PlayerInfoActivity;
import de.elnonix.pocketliga.ui.PlayerInfoActivity_MembersInjector;
import de.elnonix.pocketliga.ui.TrackingActivity_MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class DaggerPlayerInfoComponent {

  /**
   * Not instantiable; builder() is the only entry point.
   */
  private DaggerPlayerInfoComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Parent graph; children created by plus() read both its providers and its application component
   * field directly.
   */
  private static final class PlayerInfoComponentImpl implements PlayerInfoComponent {
    private final ApplicationComponent applicationComponent;

    /**
     * Self-reference passed to each PlayerFragmentComponentImpl, so a child can reach this
     * instance's providers.
     */
    private final PlayerInfoComponentImpl playerInfoComponentImpl = this;

    /**
     * Not cached: each get() asks the application component again, and caching happens only in the
     * child's DoubleCheck wrapper.
     */
    private Provider<AdManagerAdRequest.Builder> getAdRequestBuilderProvider;

    private Provider<Context> applicationComponentProvider;

    /**
     * The providers are assigned here, before plus() can pass this instance to any child.
     */
    private PlayerInfoComponentImpl(ApplicationComponent applicationComponentParam) {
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
     * throws NullPointerException before the activity is returned.
     */
    private PlayerInfoActivity injectPlayerInfoActivity(PlayerInfoActivity instance) {
      TrackingActivity_MembersInjector.injectTracker(
          instance, Preconditions.checkNotNullFromComponent(applicationComponent.getTracker()));
      PlayerInfoActivity_MembersInjector.injectTracker(
          instance, Preconditions.checkNotNullFromComponent(applicationComponent.getTracker()));
      return instance;
    }

    @Override
    public void inject(PlayerInfoActivity activity) {
      injectPlayerInfoActivity(activity);
    }

    /**
     * Each call creates a new child with its own cached ad request and ad unit id. A null module
     * throws NullPointerException before the child is built.
     */
    @Override
    public PlayerFragmentComponent plus(PlayerFragmentModule playerFragmentModule) {
      Preconditions.checkNotNull(playerFragmentModule);
      return new PlayerFragmentComponentImpl(playerInfoComponentImpl, playerFragmentModule);
    }

    /**
     * Wraps getAdRequestBuilder() as a Provider, so the fragment module's ad request factory can
     * fetch the builder only when it needs it.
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
     * Supplies the Context returned by applicationComponent() to the fragment module's ad unit id
     * factory.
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
   * Child graph for AbstractPlayerFragment; its cached values live only as long as this child
   * instance.
   */
  private static final class PlayerFragmentComponentImpl implements PlayerFragmentComponent {
    private final PlayerInfoComponentImpl playerInfoComponentImpl;

    private final PlayerFragmentComponentImpl playerFragmentComponentImpl = this;

    private Provider<AdManagerAdRequest> provideAdRequestProvider;

    private Provider<String> provideAdUnitIdProvider;

    private PlayerFragmentComponentImpl(
        PlayerInfoComponentImpl playerInfoComponentImplParam,
        PlayerFragmentModule playerFragmentModuleParam) {
      this.playerInfoComponentImpl = playerInfoComponentImplParam;
      initialize(playerFragmentModuleParam);
    }

    /**
     * DoubleCheck runs each factory at most once and returns that same object afterward, so
     * several fragments injected through one child share one ad request and one ad unit id.
     * Fragments injected through a second plus() child get their own.
     */
    private void initialize(final PlayerFragmentModule playerFragmentModuleParam) {
      this.provideAdRequestProvider =
          DoubleCheck.provider(
              PlayerFragmentModule_ProvideAdRequestFactory.create(
                  playerFragmentModuleParam, playerInfoComponentImpl.getAdRequestBuilderProvider));
      this.provideAdUnitIdProvider =
          DoubleCheck.provider(
              PlayerFragmentModule_ProvideAdUnitIdFactory.create(
                  playerFragmentModuleParam, playerInfoComponentImpl.applicationComponentProvider));
    }

    /**
     * Sets the ad request, ad status subject, ad unit id and ad dimensions, in that order; no
     * tracker or database is injected into the fragment. The first get() on each cached provider
     * runs the module factory. A null from either application component getter throws after the
     * earlier setters have run.
     */
    private AbstractPlayerFragment injectAbstractPlayerFragment(AbstractPlayerFragment instance) {
      AbstractPlayerFragment_MembersInjector.injectAdRequest(instance, provideAdRequestProvider.get());
      AbstractPlayerFragment_MembersInjector.injectAdStatusSubject(
          instance,
          Preconditions.checkNotNullFromComponent(
              playerInfoComponentImpl.applicationComponent.getAdStatusSubject()));
      AbstractPlayerFragment_MembersInjector.injectAdUnitId(instance, provideAdUnitIdProvider.get());
      AbstractPlayerFragment_MembersInjector.injectAdDimensions(
          instance,
          Preconditions.checkNotNullFromComponent(
              playerInfoComponentImpl.applicationComponent.getAdDimensions()));
      return instance;
    }

    @Override
    public void inject(AbstractPlayerFragment playerFragment) {
      injectAbstractPlayerFragment(playerFragment);
    }
  }

  /**
   * build() throws IllegalStateException unless applicationComponent(...) was called first. A null
   * argument to applicationComponent(...) throws NullPointerException at once.
   */
  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {}

    public Builder applicationComponent(ApplicationComponent applicationComponentParam) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponentParam);
      return this;
    }

    public PlayerInfoComponent build() {
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new PlayerInfoComponentImpl(applicationComponent);
    }
  }
}
