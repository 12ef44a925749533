/*
 * Wires the main activity and its five fragment screens to their dependencies. A Builder collects
 * a MainActivityModule and an ApplicationComponent, and build() then creates
 * MainActivityComponentImpl, which turns module factories and application-component getters into
 * Provider objects once, in initialize(). inject(MainActivity) pushes those values into the
 * activity's fields. Each plus(...) call creates a fragment subcomponent that keeps a reference to
 * the activity component and reuses its ad-request-builder and Context providers. Values wrapped
 * in DoubleCheck are computed on the first get() and reused for the life of the component instance
 * that owns them, while values read straight from the application component are fetched again on
 * every injection.
 */
package de.elnonix.pocketliga.dagger.activity;

import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.elnonix.pocketliga.activities.MainActivity;
import de.elnonix.pocketliga.activities.MainActivity_MembersInjector;
import de.elnonix.pocketliga.adapters.LeagueAdapter;
import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.dagger.app.ApplicationComponent;
import de.elnonix.pocketliga.dagger.fragment.ChartFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.ChartFragmentModule;
import de.elnonix.pocketliga.dagger.fragment.ChartFragmentModule_ProvideAdRequestFactory;
import de.elnonix.pocketliga.dagger.fragment.ChartFragmentModule_ProvideAdUnitIdFactory;
import de.elnonix.pocketliga.dagger.fragment.ExtrasFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.ExtrasFragmentModule;
import de.elnonix.pocketliga.dagger.fragment.ExtrasFragmentModule_ProvideAdRequestFactory;
import de.elnonix.pocketliga.dagger.fragment.ExtrasFragmentModule_ProvideAdUnitIdFactory;
import de.elnonix.pocketliga.dagger.fragment.MatchesFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.MatchesFragmentModule;
import de.elnonix.pocketliga.dagger.fragment.MatchesFragmentModule_ProvideAdRequestFactory;
import de.elnonix.pocketliga.dagger.fragment.MatchesFragmentModule_ProvideAdUnitIdFactory;
import de.elnonix.pocketliga.dagger.fragment.NewsFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.NewsFragmentModule;
import de.elnonix.pocketliga.dagger.fragment.NewsFragmentModule_ProvideAdRequestFactory;
import de.elnonix.pocketliga.dagger.fragment.NewsFragmentModule_ProvideAdUnitIdFactory;
import de.elnonix.pocketliga.dagger.fragment.NewsFragmentModule_ProvideInFeedAdUnitIdFactory;
import de.elnonix.pocketliga.dagger.fragment.TopscorerFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.TopscorerFragmentModule;
import de.elnonix.pocketliga.dagger.fragment.TopscorerFragmentModule_ProvideAdRequestFactory;
import de.elnonix.pocketliga.dagger.fragment.TopscorerFragmentModule_ProvideAdUnitIdFactory;
import de.elnonix.pocketliga.dagger.fragment.TopscorerFragmentModule_ProvideInFeedAdUnitIdFactory;
import de.elnonix.pocketliga.fragments.AdsFragment_MembersInjector;
import de.elnonix.pocketliga.fragments.AdsListFragment_MembersInjector;
import de.elnonix.pocketliga.fragments.ChartFragment;
import de.elnonix.pocketliga.fragments.ChartFragment_MembersInjector;
import de.elnonix.pocketliga.fragments.ExtrasFragment;
import de.elnonix.pocketliga.fragments.ExtrasFragment_MembersInjector;
import de.elnonix.pocketliga.fragments.MatchesFragment;
import de.elnonix.pocketliga.fragments.MatchesFragment_MembersInjector;
import de.elnonix.pocketliga.fragments.NewsFragment;
import de.elnonix.pocketliga.fragments.NewsFragment_MembersInjector;
import de.elnonix.pocketliga.fragments.PocketLigaListFragment_MembersInjector;
import de.elnonix.pocketliga.fragments.TopscorerFragment;
import de.elnonix.pocketliga.fragments.TopscorerFragment_MembersInjector;
import de.elnonix.pocketliga.tracking.Tracker;
import de.elnonix.pocketliga.ui.MainActivityTrackingActivity_MembersInjector;
import de.elnonix.pocketliga.ui.TrackingActivity_MembersInjector;
import de.elnonix.pocketliga.utils.PocketLigaRatingTool;

import javax.inject.Provider;

/**
 * Exposes only builder(), and the private constructor blocks instantiation, so a component can
 * only be obtained through a Builder.
 */
public final class DaggerMainActivityComponent {
  private DaggerMainActivityComponent() {
  }

  /**
   * Returns a fresh Builder on each call. Builders share no state, so two builders yield two
   * independent components whose cached singletons are separate.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Both fields stay null until their setters run, and build() refuses to proceed while either
     * is still null.
     */
    private MainActivityModule mainActivityModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * A null argument throws NullPointerException here, at the call, rather than later in build().
     * Calling the setter again replaces the stored module.
     */
    public Builder mainActivityModule(MainActivityModule mainActivityModule) {
      this.mainActivityModule = Preconditions.checkNotNull(mainActivityModule);
      return this;
    }

    /**
     * Same null rule as the module setter. The stored component is the source of every value the
     * activity and fragment components read from the application scope.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    /**
     * Both dependencies are mandatory. If either setter was never called, checkBuilderRequirement
     * throws IllegalStateException naming the missing class, so no half-wired component is
     * created. Every call constructs a new MainActivityComponentImpl from the stored values, so
     * calling build() twice gives two components whose DoubleCheck providers cache separately.
     */
    public MainActivityComponent build() {
      Preconditions.checkBuilderRequirement(mainActivityModule, MainActivityModule.class);
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new MainActivityComponentImpl(mainActivityModule, applicationComponent);
    }
  }

  /**
   * Activity-level component that owns the providers built in initialize(). It also acts as the
   * parent that fragment subcomponents read shared providers and the application component from.
   */
  private static final class MainActivityComponentImpl implements MainActivityComponent {
    private final ApplicationComponent applicationComponent;

    /**
     * Self-reference handed to every fragment subcomponent created by plus(...), giving them
     * access to this component's application component and shared providers.
     */
    private final MainActivityComponentImpl mainActivityComponentImpl = this;

    private final MainActivityModule mainActivityModule;

    /**
     * The provider fields are declared without type arguments, so each get() yields Object and the
     * injection code casts the result. All of them are assigned in initialize(), which the
     * constructor runs before any inject or plus call can reach them.
     */
    private Provider getAdRequestBuilderProvider;

    private Provider provideAdRequestProvider;

    private Provider applicationComponentProvider;

    private Provider provideLeagueAdapterProvider;

    private Provider provideLeagueActionProvider;

    private Provider getTrackerProvider;

    private Provider getPocketLigaPreferencesProvider;

    private Provider providePocketLigaRatingToolProvider;

    /**
     * Stores both references before calling initialize(). The inject method reads the stored
     * application component directly, and the fragment subcomponents read it through this object.
     */
    private MainActivityComponentImpl(MainActivityModule mainActivityModuleParam,
        ApplicationComponent applicationComponentParam) {

      this.applicationComponent = applicationComponentParam;
      this.mainActivityModule = mainActivityModuleParam;
      initialize(mainActivityModuleParam, applicationComponentParam);

    }

    /**
     * Builds the provider graph in dependency order, since each provider must exist before it is
     * passed into a factory that needs it. The league action factory, for instance, receives the
     * league adapter provider, so assigning it first would pass null. The application-component
     * adapters are plain pass-throughs. Each module factory is wrapped in DoubleCheck.provider,
     * which computes its value on the first get() and returns that same instance afterwards, also
     * across threads.
     */
    private void initialize(final MainActivityModule mainActivityModuleParam,
        final ApplicationComponent applicationComponentParam) {
      this.getAdRequestBuilderProvider = new GetAdRequestBuilderProvider(applicationComponentParam);
      // Cached once per activity component. The fragment subcomponents do not share this cached
      // request: each builds and caches its own from the same builder provider.
      this.provideAdRequestProvider = DoubleCheck.provider(MainActivityModule_ProvideAdRequestFactory.create(mainActivityModuleParam, getAdRequestBuilderProvider));
      this.applicationComponentProvider = new ApplicationComponentProvider(applicationComponentParam);
      // The league adapter and league action factories both receive this Context provider. The
      // action factory is handed the cached adapter provider, so any adapter it obtains through
      // get() is the same instance the activity receives.
      this.provideLeagueAdapterProvider = DoubleCheck.provider(MainActivityModule_ProvideLeagueAdapterFactory.create(mainActivityModuleParam, applicationComponentProvider));
      this.provideLeagueActionProvider = DoubleCheck.provider(MainActivityModule_ProvideLeagueActionProviderFactory.create(mainActivityModuleParam, applicationComponentProvider, provideLeagueAdapterProvider));
      this.getTrackerProvider = new GetTrackerProvider(applicationComponentParam);
      this.getPocketLigaPreferencesProvider = new GetPocketLigaPreferencesProvider(applicationComponentParam);
      // Combines the tracker and preferences pass-through providers into one cached rating tool
      // per component.
      this.providePocketLigaRatingToolProvider = DoubleCheck.provider(MainActivityModule_ProvidePocketLigaRatingToolFactory.create(mainActivityModuleParam, getTrackerProvider, getPocketLigaPreferencesProvider));
    }

    /**
     * Can be called more than once. Each call rewrites every field, reusing cached values where a
     * DoubleCheck provider supplies them.
     */
    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    @CanIgnoreReturnValue
    private MainActivity injectMainActivity(MainActivity instance) {
      // The tracker is requested from the application component separately for each of the three
      // injectors that set one. Whether all three receive the same object depends on how that
      // component provides it.
      TrackingActivity_MembersInjector.injectTracker(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getTracker()));
      MainActivityTrackingActivity_MembersInjector.injectTracker(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getTracker()));
      // The adapter comes from the cached provider, so a second activity injected through the same
      // component shares the adapter and the rating tool.
      MainActivity_MembersInjector.injectLeagueAdapter(instance, (LeagueAdapter) provideLeagueAdapterProvider.get());
      MainActivity_MembersInjector.injectDebugTool(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getDebugTool()));
      MainActivity_MembersInjector.injectRatingTool(instance, (PocketLigaRatingTool) providePocketLigaRatingToolProvider.get());
      // Calls the module's factory method directly instead of going through a provider, so this
      // component does not cache the image resource finder between injections.
      MainActivity_MembersInjector.injectImageResourceFinder(instance, MainActivityModule_ProvideImageResourceFinderFactory.provideImageResourceFinder(mainActivityModule));
      MainActivity_MembersInjector.injectPreferences(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getPocketLigaPreferences()));
      MainActivity_MembersInjector.injectTracker(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getTracker()));
      MainActivity_MembersInjector.injectBillingManager(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getBillingManager()));
      MainActivity_MembersInjector.injectConsentTracker(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getConsentTracker()));
      MainActivity_MembersInjector.injectAdStatusSubject(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getAdStatusSubject()));
      return instance;
    }

    /**
     * Each call builds a new subcomponent, so the ad request and ad unit ID cached by one chart
     * component are not shared with another, even for the same fragment type. A null module throws
     * NullPointerException before construction. The other plus overloads follow the same rule.
     */
    @Override
    public ChartFragmentComponent plus(ChartFragmentModule chartFragmentModule) {
      Preconditions.checkNotNull(chartFragmentModule);
      return new ChartFragmentComponentImpl(mainActivityComponentImpl, chartFragmentModule);
    }

    @Override
    public ExtrasFragmentComponent plus(ExtrasFragmentModule extrasFragmentModule) {
      Preconditions.checkNotNull(extrasFragmentModule);
      return new ExtrasFragmentComponentImpl(mainActivityComponentImpl, extrasFragmentModule);
    }

    @Override
    public MatchesFragmentComponent plus(MatchesFragmentModule matchesFragmentModule) {
      Preconditions.checkNotNull(matchesFragmentModule);
      return new MatchesFragmentComponentImpl(mainActivityComponentImpl, matchesFragmentModule);
    }

    @Override
    public NewsFragmentComponent plus(NewsFragmentModule newsFragmentModule) {
      Preconditions.checkNotNull(newsFragmentModule);
      return new NewsFragmentComponentImpl(mainActivityComponentImpl, newsFragmentModule);
    }

    @Override
    public TopscorerFragmentComponent plus(TopscorerFragmentModule topscorerFragmentModule) {
      Preconditions.checkNotNull(topscorerFragmentModule);
      return new TopscorerFragmentComponentImpl(mainActivityComponentImpl, topscorerFragmentModule);
    }

    /**
     * Adapts the application component's ad request builder getter into a Provider for the module
     * factories. It caches nothing, so every get() asks the application component again, and a
     * null result throws NullPointerException.
     */
    private static final class GetAdRequestBuilderProvider implements Provider<AdManagerAdRequest.Builder> {
      private final ApplicationComponent applicationComponent;

      GetAdRequestBuilderProvider(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
      }

      @Override
      @SuppressWarnings("JavaxInjectOnAbstractMethod")
      public AdManagerAdRequest.Builder get() {
        return Preconditions.checkNotNullFromComponent(applicationComponent.getAdRequestBuilder());
      }
    }

    /**
     * Supplies the Context returned by applicationComponent(). This provider is passed to the
     * league adapter and league action factories and to every fragment's ad unit ID factory.
     */
    private static final class ApplicationComponentProvider implements Provider<Context> {
      private final ApplicationComponent applicationComponent;

      ApplicationComponentProvider(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
      }

      @Override
      @SuppressWarnings("JavaxInjectOnAbstractMethod")
      public Context get() {
        return Preconditions.checkNotNullFromComponent(applicationComponent.applicationComponent());
      }
    }

    /**
     * Pass-through for the tracker. Only the rating tool factory consumes it, and since that
     * factory is cached, the tracker it gets is fixed when the tool is first created.
     */
    private static final class GetTrackerProvider implements Provider<Tracker> {
      private final ApplicationComponent applicationComponent;

      GetTrackerProvider(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
      }

      @Override
      @SuppressWarnings("JavaxInjectOnAbstractMethod")
      public Tracker get() {
        return Preconditions.checkNotNullFromComponent(applicationComponent.getTracker());
      }
    }

    /**
     * Pass-through for the preferences, consumed together with the tracker provider when the
     * rating tool is first created.
     */
    private static final class GetPocketLigaPreferencesProvider implements Provider<PocketLigaPreferences> {
      private final ApplicationComponent applicationComponent;

      GetPocketLigaPreferencesProvider(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
      }

      @Override
      @SuppressWarnings("JavaxInjectOnAbstractMethod")
      public PocketLigaPreferences get() {
        return Preconditions.checkNotNullFromComponent(applicationComponent.getPocketLigaPreferences());
      }
    }
  }

  /**
   * Subcomponent for chart fragments. It holds no application component reference of its own and
   * reaches it through mainActivityComponentImpl.applicationComponent. It reads the parent's
   * private fields directly, which works because both classes are nested in the same outer class.
   */
  private static final class ChartFragmentComponentImpl implements ChartFragmentComponent {
    private final MainActivityComponentImpl mainActivityComponentImpl;

    private final ChartFragmentComponentImpl chartFragmentComponentImpl = this;

    private Provider provideAdRequestProvider;

    private Provider provideAdUnitIdProvider;

    /**
     * The parent must be stored before initialize() runs, because initialize() dereferences it to
     * fetch the shared builder and Context providers. Reversing the two steps would throw
     * NullPointerException.
     */
    private ChartFragmentComponentImpl(MainActivityComponentImpl mainActivityComponentImpl,
        ChartFragmentModule chartFragmentModuleParam) {
      this.mainActivityComponentImpl = mainActivityComponentImpl;


      initialize(chartFragmentModuleParam);


    }

    private void initialize(final ChartFragmentModule chartFragmentModuleParam) {
      // The ad request is built from the parent's builder provider and cached per chart component.
      // The ad unit ID comes from the parent's Context provider and is cached the same way.
      this.provideAdRequestProvider = DoubleCheck.provider(ChartFragmentModule_ProvideAdRequestFactory.create(chartFragmentModuleParam, mainActivityComponentImpl.getAdRequestBuilderProvider));
      this.provideAdUnitIdProvider = DoubleCheck.provider(ChartFragmentModule_ProvideAdUnitIdFactory.create(chartFragmentModuleParam, mainActivityComponentImpl.applicationComponentProvider));
    }

    @Override
    public void inject(ChartFragment fragment) {
      injectChartFragment(fragment);
    }

    @CanIgnoreReturnValue
    private ChartFragment injectChartFragment(ChartFragment instance) {
      PocketLigaListFragment_MembersInjector.injectTracker(instance, Preconditions.checkNotNullFromComponent(mainActivityComponentImpl.applicationComponent.getTracker()));
      AdsListFragment_MembersInjector.injectAdStatusSubject(instance, Preconditions.checkNotNullFromComponent(mainActivityComponentImpl.applicationComponent.getAdStatusSubject()));
      ChartFragment_MembersInjector.injectAdRequest(instance, (AdManagerAdRequest) provideAdRequestProvider.get());
      ChartFragment_MembersInjector.injectAdUnitId(instance, (String) provideAdUnitIdProvider.get());
      ChartFragment_MembersInjector.injectAdDimensions(instance, Preconditions.checkNotNullFromComponent(mainActivityComponentImpl.applicationComponent.getAdDimensions()));
      ChartFragment_MembersInjector.injectSportServiceClient(instance, Preconditions.checkNotNullFromComponent(mainActivityComponentImpl.applicationComponent.getSportServiceClient()));
      ChartFragment_MembersInjector.injectDatabase(instance, Preconditions.checkNotNullFromComponent(mainActivityComponentImpl.applicationComponent.getDatabase()));
      return instance;
    }
  }

  /**
   * Subcomponent for the extras screen. It sets the status subject through the AdsFragment
   * injector rather than the list injectors, and sets the tracker, billing manager and consent
   * tracker through ExtrasFragment's own injector.
   */
  private static final class ExtrasFragmentComponentImpl implements ExtrasFragmentComponent {
    private final MainActivityComponentImpl mainActivityComponentImpl;

    private final ExtrasFragmentComponentImpl extrasFragmentComponentImpl = this;

    private Provider provideAdRequestProvider;

    private Provider provideAdUnitIdProvider;

    private ExtrasFragmentComponentImpl(MainActivityComponentImpl mainActivityComponentImpl,
        ExtrasFragmentModule extrasFragmentModuleParam) {
      this.mainActivityComponentImpl = mainActivityComponentImpl;


      initialize(extrasFragmentModuleParam);


    }

    private void initialize(final ExtrasFragmentModule extrasFragmentModuleParam) {
      // Same caching as the chart subcomponent: one ad request and one unit ID per extras
      // component, both derived from the parent's shared providers.
      this.provideAdRequestProvider = DoubleCheck.provider(ExtrasFragmentModule_ProvideAdRequestFactory.create(extrasFragmentModuleParam, mainActivityComponentImpl.getAdRequestBuilderProvider));
      this.provideAdUnitIdProvider = DoubleCheck.provider(ExtrasFragmentModule_ProvideAdUnitIdFactory.create(extrasFragmentModuleParam, mainActivityComponentImpl.applicationComponentProvider));
    }

    @Override
    public void inject(ExtrasFragment fragment) {
      injectExtrasFragment(fragment);
    }

    @CanIgnoreReturnValue
    private ExtrasFragment injectExtrasFragment(ExtrasFragment instance) {
      AdsFragment_MembersInjector.injectAdStatusSubject(instance, Preconditions.checkNotNullFromComponent(mainActivityComponentImpl.applicationComponent.getAdStatusSubject()));
      ExtrasFragment_MembersInjector.injectBillingManager(instance, Preconditions.checkNotNullFromComponent(mainActivityComponentImpl.applicationComponent.getBillingManager()));
      ExtrasFragment_MembersInjector.injectAdRequest(instance, (AdManagerAdRequest) provideAdRequestProvider.get());
      ExtrasFragment_MembersInjector.injectAdUnitId(instance, (String) provideAdUnitIdProvider.get());
      ExtrasFragment_MembersInjector.injectAdDimensions(instance, Preconditions.checkNotNullFromComponent(mainActivityComponentImpl.applicationComponent.getAdDimensions()));
      ExtrasFragment_MembersInjector.injectTracker(instance, Preconditions.checkNotNullFromComponent(mainActivityComponentImpl.applicationComponent.getTracker()));
      ExtrasFragment_MembersInjector.injectConsentTracker(instance, Preconditions.checkNotNullFromComponent(mainActivityComponentImpl.applicationComponent.getConsentTracker()));
      return instance;
    }
  }

  /**
   * Same shape as the chart subcomponent. Its injection differs only in passing the database
   * through injectDb and omitting the sport service client.
   */
  private static final class MatchesFragmentComponentImpl implements MatchesFragmentComponent {
    private final MainActivityComponentImpl mainActivityComponentImpl;

    private final MatchesFragmentComponentImpl matchesFragmentComponentImpl = this;

    private Provider provideAdRequestProvider;

    private Provider provideAdUnitIdProvider;

    private MatchesFragmentComponentImpl(MainActivityComponentImpl mainActivityComponentImpl,
        MatchesFragmentModule matchesFragmentModuleParam) {
      this.mainActivityComponentImpl = mainActivityComponentImpl;


      initialize(matchesFragmentModuleParam);


    }

    private void initialize(final MatchesFragmentModule matchesFragmentModuleParam) {
      // The parent's builder and Context providers are reused here, so every fragment subcomponent
      // draws on one set of application-level sources while caching its own results.
      this.provideAdRequestProvider = DoubleCheck.provider(MatchesFragmentModule_ProvideAdRequestFactory.create(matchesFragmentModuleParam, mainActivityComponentImpl.getAdRequestBuilderProvider));
      this.provideAdUnitIdProvider = DoubleCheck.provider(MatchesFragmentModule_ProvideAdUnitIdFactory.create(matchesFragmentModuleParam, mainActivityComponentImpl.applicationComponentProvider));
    }

    @Override
    public void inject(MatchesFragment fragment) {
      injectMatchesFragment(fragment);
    }

    @CanIgnoreReturnValue
    private MatchesFragment injectMatchesFragment(MatchesFragment instance) {
      PocketLigaListFragment_MembersInjector.injectTracker(instance, Preconditions.checkNotNullFromComponent(mainActivityComponentImpl.applicationComponent.getTracker()));
      AdsListFragment_MembersInjector.injectAdStatusSubject(instance, Preconditions.checkNotNullFromComponent(mainActivityComponentImpl.applicationComponent.getAdStatusSubject()));
      MatchesFragment_MembersInjector.injectAdRequest(instance, (AdManagerAdRequest) provideAdRequestProvider.get());
      MatchesFragment_MembersInjector.injectAdUnitId(instance, (String) provideAdUnitIdProvider.get());
      MatchesFragment_MembersInjector.injectAdDimensions(instance, Preconditions.checkNotNullFromComponent(mainActivityComponentImpl.applicationComponent.getAdDimensions()));
      MatchesFragment_MembersInjector.injectDb(instance, Preconditions.checkNotNullFromComponent(mainActivityComponentImpl.applicationComponent.getDatabase()));
      return instance;
    }
  }

  /**
   * News subcomponent. It adds a third cached provider for an in-feed ad unit ID alongside the
   * banner unit ID.
   */
  private static final class NewsFragmentComponentImpl implements NewsFragmentComponent {
    private final MainActivityComponentImpl mainActivityComponentImpl;

    private final NewsFragmentComponentImpl newsFragmentComponentImpl = this;

    private Provider provideAdRequestProvider;

    private Provider provideAdUnitIdProvider;

    private Provider provideInFeedAdUnitIdProvider;

    private NewsFragmentComponentImpl(MainActivityComponentImpl mainActivityComponentImpl,
        NewsFragmentModule newsFragmentModuleParam) {
      this.mainActivityComponentImpl = mainActivityComponentImpl;


      initialize(newsFragmentModuleParam);


    }

    private void initialize(final NewsFragmentModule newsFragmentModuleParam) {
      this.provideAdRequestProvider = DoubleCheck.provider(NewsFragmentModule_ProvideAdRequestFactory.create(newsFragmentModuleParam, mainActivityComponentImpl.getAdRequestBuilderProvider));
      this.provideAdUnitIdProvider = DoubleCheck.provider(NewsFragmentModule_ProvideAdUnitIdFactory.create(newsFragmentModuleParam, mainActivityComponentImpl.applicationComponentProvider));
      // Uses the same Context provider as the banner unit ID but a separate factory, so the two
      // IDs are resolved and cached independently of each other.
      this.provideInFeedAdUnitIdProvider = DoubleCheck.provider(NewsFragmentModule_ProvideInFeedAdUnitIdFactory.create(newsFragmentModuleParam, mainActivityComponentImpl.applicationComponentProvider));
    }

    @Override
    public void inject(NewsFragment fragment) {
      injectNewsFragment(fragment);
    }

    @CanIgnoreReturnValue
    private NewsFragment injectNewsFragment(NewsFragment instance) {
      PocketLigaListFragment_MembersInjector.injectTracker(instance, Preconditions.checkNotNullFromComponent(mainActivityComponentImpl.applicationComponent.getTracker()));
      AdsListFragment_MembersInjector.injectAdStatusSubject(instance, Preconditions.checkNotNullFromComponent(mainActivityComponentImpl.applicationComponent.getAdStatusSubject()));
      NewsFragment_MembersInjector.injectAdRequest(instance, (AdManagerAdRequest) provideAdRequestProvider.get());
      NewsFragment_MembersInjector.injectAdUnitId(instance, (String) provideAdUnitIdProvider.get());
      NewsFragment_MembersInjector.injectAdDimensions(instance, Preconditions.checkNotNullFromComponent(mainActivityComponentImpl.applicationComponent.getAdDimensions()));
      NewsFragment_MembersInjector.injectInFeedAdUnitId(instance, (String) provideInFeedAdUnitIdProvider.get());
      NewsFragment_MembersInjector.injectInFeedAdDimensions(instance, Preconditions.checkNotNullFromComponent(mainActivityComponentImpl.applicationComponent.getInFeedAdDimensions()));
      NewsFragment_MembersInjector.injectFreenetPortalClient(instance, Preconditions.checkNotNullFromComponent(mainActivityComponentImpl.applicationComponent.getFreenetClient()));
      return instance;
    }
  }

  /**
   * Topscorer subcomponent with the same three cached providers as the news subcomponent. Its
   * injection needs no database or portal client.
   */
  private static final class TopscorerFragmentComponentImpl implements TopscorerFragmentComponent {
    private final MainActivityComponentImpl mainActivityComponentImpl;

    private final TopscorerFragmentComponentImpl topscorerFragmentComponentImpl = this;

    private Provider provideAdRequestProvider;

    private Provider provideAdUnitIdProvider;

    private Provider provideInFeedAdUnitIdProvider;

    private TopscorerFragmentComponentImpl(MainActivityComponentImpl mainActivityComponentImpl,
        TopscorerFragmentModule topscorerFragmentModuleParam) {
      this.mainActivityComponentImpl = mainActivityComponentImpl;


      initialize(topscorerFragmentModuleParam);


    }

    private void initialize(final TopscorerFragmentModule topscorerFragmentModuleParam) {
      // Each provider here is private to one topscorer component, so creating a new component
      // through plus(...) recomputes the request and both unit IDs on first use.
      this.provideAdRequestProvider = DoubleCheck.provider(TopscorerFragmentModule_ProvideAdRequestFactory.create(topscorerFragmentModuleParam, mainActivityComponentImpl.getAdRequestBuilderProvider));
      this.provideAdUnitIdProvider = DoubleCheck.provider(TopscorerFragmentModule_ProvideAdUnitIdFactory.create(topscorerFragmentModuleParam, mainActivityComponentImpl.applicationComponentProvider));
      this.provideInFeedAdUnitIdProvider = DoubleCheck.provider(TopscorerFragmentModule_ProvideInFeedAdUnitIdFactory.create(topscorerFragmentModuleParam, mainActivityComponentImpl.applicationComponentProvider));
    }

    @Override
    public void inject(TopscorerFragment fragment) {
      injectTopscorerFragment(fragment);
    }

    @CanIgnoreReturnValue
    private TopscorerFragment injectTopscorerFragment(TopscorerFragment instance) {
      PocketLigaListFragment_MembersInjector.injectTracker(instance, Preconditions.checkNotNullFromComponent(mainActivityComponentImpl.applicationComponent.getTracker()));
      AdsListFragment_MembersInjector.injectAdStatusSubject(instance, Preconditions.checkNotNullFromComponent(mainActivityComponentImpl.applicationComponent.getAdStatusSubject()));
      TopscorerFragment_MembersInjector.injectAdRequest(instance, (AdManagerAdRequest) provideAdRequestProvider.get());
      TopscorerFragment_MembersInjector.injectAdUnitId(instance, (String) provideAdUnitIdProvider.get());
      TopscorerFragment_MembersInjector.injectInFeedAdUnitId(instance, (String) provideInFeedAdUnitIdProvider.get());
      TopscorerFragment_MembersInjector.injectInFeedAdDimensions(instance, Preconditions.checkNotNullFromComponent(mainActivityComponentImpl.applicationComponent.getInFeedAdDimensions()));
      TopscorerFragment_MembersInjector.injectAdDimensions(instance, Preconditions.checkNotNullFromComponent(mainActivityComponentImpl.applicationComponent.getAdDimensions()));
      return instance;
    }
  }
}
