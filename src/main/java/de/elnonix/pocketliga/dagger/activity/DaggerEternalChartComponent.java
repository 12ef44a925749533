/*
 * Builds the eternal-chart screen's graph on top of an ApplicationComponent. The parent
 * implementation wraps the application's ad request builder and context as providers. plus creates
 * a fragment component whose ad request and ad unit id factories consume those providers, with the
 * results cached by DoubleCheck. Fragment injection then fills members declared in
 * PocketLigaListFragment, AdsListFragment and EternalChartFragment, taking most values from the
 * application component at inject time.
 */
package de.elnonix.pocketliga.dagger.activity;

import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.elnonix.pocketliga.dagger.app.ApplicationComponent;
import de.elnonix.pocketliga.dagger.fragment.EternalChartFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.EternalChartFragmentModule;
import de.elnonix.pocketliga.dagger.fragment.EternalChartFragmentModule_ProvideAdRequestFactory;
import de.elnonix.pocketliga.dagger.fragment.EternalChartFragmentModule_ProvideAdUnitIdFactory;
import de.elnonix.pocketliga.fragments.AdsListFragment_MembersInjector;
import de.elnonix.pocketliga.fragments.EternalChartFragment;
import de.elnonix.pocketliga.fragments.EternalChartFragment_MembersInjector;
import de.elnonix.pocketliga.fragments.PocketLigaListFragment_MembersInjector;
import de.elnonix.pocketliga.ui.EternalChartActivity;
import de.elnonix.pocketliga.ui.EternalChartActivity_MembersInjector;
import de.elnonix.pocketliga.ui.TrackingActivity_MembersInjector;

import javax.inject.Provider;

public final class DaggerEternalChartComponent {
  private DaggerEternalChartComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {}

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // Null is refused here, so build() only has to check that the setter was called.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public EternalChartComponent build() {
      // Throws IllegalStateException when the builder never received an application component.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new EternalChartComponentImpl(applicationComponent);
    }
  }

  private static final class EternalChartComponentImpl implements EternalChartComponent {
    /**
     * Raw provider types. Readers in the fragment component cast what they get back.
     */
    private Provider getAdRequestBuilderProvider;

    private Provider applicationComponentProvider;

    private final ApplicationComponent applicationComponent;

    /**
     * Self reference given to fragment components so they can read this component's providers and
     * applicationComponent.
     */
    private final EternalChartComponentImpl eternalChartComponentImpl = this;

    private EternalChartComponentImpl(ApplicationComponent applicationComponent) {

      this.applicationComponent = applicationComponent;
      initialize(applicationComponent);
    }

    /**
     * The order of these two assignments does not matter because neither provider calls the
     * application component until its get() runs.
     */
    private void initialize(final ApplicationComponent applicationComponent) {
      this.getAdRequestBuilderProvider =
          new GetAdRequestBuilderProvider(applicationComponent);
      this.applicationComponentProvider =
          new ApplicationComponentProvider(applicationComponent);
    }

    @Override
    public void inject(EternalChartActivity eternalChartActivity) {
      injectEternalChartActivity(eternalChartActivity);
    }

    @Override
    public EternalChartFragmentComponent plus(EternalChartFragmentModule module) {
      // A null module fails with NullPointerException before any fragment state exists.
      Preconditions.checkNotNull(module);
      return new EternalChartFragmentComponentImpl(eternalChartComponentImpl, module);
    }

    /**
     * The tracker is set twice, through the TrackingActivity injector and then the activity's own.
     * Each call fetches and null-checks getTracker() separately.
     */
    private EternalChartActivity injectEternalChartActivity(EternalChartActivity instance) {
      TrackingActivity_MembersInjector.injectTracker(instance, Preconditions.checkNotNullFromComponent(
          applicationComponent.getTracker()));
      EternalChartActivity_MembersInjector.injectTracker(instance, Preconditions.checkNotNullFromComponent(
          applicationComponent.getTracker()));
      return instance;
    }

    /**
     * Fetches a builder from the application component on every get(), throwing if it returns
     * null. It feeds the fragment's ad request factory.
     */
    private static final class GetAdRequestBuilderProvider implements Provider<AdManagerAdRequest.Builder> {
      private final ApplicationComponent applicationComponent;

      GetAdRequestBuilderProvider(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
      }

      @Override
      public AdManagerAdRequest.Builder get() {
        return Preconditions.checkNotNullFromComponent(
            applicationComponent.getAdRequestBuilder());
      }
    }

    /**
     * Supplies the application context, null-checked on every get(), to the ad unit id factory.
     */
    private static final class ApplicationComponentProvider implements Provider<Context> {
      private final ApplicationComponent applicationComponent;

      ApplicationComponentProvider(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
      }

      @Override
      public Context get() {
        return Preconditions.checkNotNullFromComponent(
            applicationComponent.applicationComponent());
      }
    }
  }

  /**
   * Fragment-level component that holds the two cached ad providers and reads everything else from
   * the parent's application component.
   */
  private static final class EternalChartFragmentComponentImpl implements EternalChartFragmentComponent {
    private final EternalChartComponentImpl eternalChartComponentImpl;

    private Provider provideAdUnitIdProvider;

    private Provider provideAdRequestProvider;

    private final EternalChartFragmentComponentImpl eternalChartFragmentComponentImpl = this;

    private EternalChartFragmentComponentImpl(EternalChartComponentImpl eternalChartComponentImpl,
        EternalChartFragmentModule eternalChartFragmentModule) {

      this.eternalChartComponentImpl = eternalChartComponentImpl;
      initialize(eternalChartFragmentModule);
    }

    /**
     * The request factory receives the builder provider, so the fragment gets a finished
     * AdManagerAdRequest rather than a builder. DoubleCheck builds that request and the ad unit id
     * once per fragment component. Two fragments injected through one component share them, and a
     * second plus call builds new ones.
     */
    private void initialize(final EternalChartFragmentModule eternalChartFragmentModule) {
      this.provideAdRequestProvider = DoubleCheck.provider(EternalChartFragmentModule_ProvideAdRequestFactory.create(eternalChartFragmentModule, eternalChartComponentImpl.getAdRequestBuilderProvider));
      this.provideAdUnitIdProvider = DoubleCheck.provider(EternalChartFragmentModule_ProvideAdUnitIdFactory.create(eternalChartFragmentModule, eternalChartComponentImpl.applicationComponentProvider));
    }

    @Override
    public void inject(EternalChartFragment eternalChartFragment) {
      injectEternalChartFragment(eternalChartFragment);
    }

    /**
     * Injection runs from the list base class outward: tracker, then the ad-status subject, then
     * the chart fragment's own members. Only the ad request and ad unit id come from the cached
     * providers, and every other value is fetched and null-checked at this call.
     */
    private EternalChartFragment injectEternalChartFragment(EternalChartFragment instance) {
      PocketLigaListFragment_MembersInjector.injectTracker(instance, Preconditions.checkNotNullFromComponent(
          eternalChartComponentImpl.applicationComponent.getTracker()));
      AdsListFragment_MembersInjector.injectAdStatusSubject(instance, Preconditions.checkNotNullFromComponent(
          eternalChartComponentImpl.applicationComponent.getAdStatusSubject()));
      // The casts restore the types the raw provider fields drop.
      EternalChartFragment_MembersInjector.injectAdRequest(instance, (AdManagerAdRequest) provideAdRequestProvider.get());
      EternalChartFragment_MembersInjector.injectAdUnitId(instance, (String) provideAdUnitIdProvider.get());
      EternalChartFragment_MembersInjector.injectAdDimensions(instance, Preconditions.checkNotNullFromComponent(
          eternalChartComponentImpl.applicationComponent.getAdDimensions()));
      EternalChartFragment_MembersInjector.injectSportServiceClient(instance, Preconditions.checkNotNullFromComponent(
          eternalChartComponentImpl.applicationComponent.getSportServiceClient()));
      // The database instance comes from the application component, so this fragment and any other
      // consumer of getDatabase() get whatever instance it supplies.
      EternalChartFragment_MembersInjector.injectDatabase(instance, Preconditions.checkNotNullFromComponent(
          eternalChartComponentImpl.applicationComponent.getDatabase()));
      return instance;
    }
  }
}
