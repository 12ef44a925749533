/*
 * Builds the object graph for the live ticker screen and its fragments. The builder requires an
 * application component; the resulting component injects LiveTickerActivity's tracker and database
 * from it and, through four plus overloads chosen by module type, creates child components for the
 * default, ticker, line-up and overview fragments. Each child keeps its parent and reads tracker,
 * ad status subject and ad dimensions from the parent's application component. The three
 * ad-bearing children also build an ad request and ad unit id from module factories fed by two
 * providers the parent creates once, and cache those two values per child.
 */
package de.elnonix.pocketliga.dagger.activity;

import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.elnonix.pocketliga.dagger.app.ApplicationComponent;
import de.elnonix.pocketliga.dagger.fragment.EmptyModule;
import de.elnonix.pocketliga.dagger.fragment.liveticker.LifeTickerDefaultFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.liveticker.LiveTickerFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.liveticker.LiveTickerFragmentModule;
import de.elnonix.pocketliga.dagger.fragment.liveticker.LiveTickerFragmentModule_ProvideAdRequestFactory;
import de.elnonix.pocketliga.dagger.fragment.liveticker.LiveTickerFragmentModule_ProvideAdUnitIdFactory;
import de.elnonix.pocketliga.dagger.fragment.liveticker.LiveTickerLineUpFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.liveticker.LiveTickerLineUpFragmentModule;
import de.elnonix.pocketliga.dagger.fragment.liveticker.LiveTickerLineUpFragmentModule_ProvideAdRequestFactory;
import de.elnonix.pocketliga.dagger.fragment.liveticker.LiveTickerLineUpFragmentModule_ProvideAdUnitIdFactory;
import de.elnonix.pocketliga.dagger.fragment.liveticker.LiveTickerOverviewFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.liveticker.LiveTickerOverviewFragmentModule;
import de.elnonix.pocketliga.dagger.fragment.liveticker.LiveTickerOverviewFragmentModule_ProvideAdRequestFactory;
import de.elnonix.pocketliga.dagger.fragment.liveticker.LiveTickerOverviewFragmentModule_ProvideAdUnitIdFactory;
import de.elnonix.pocketliga.fragments.AdsListFragment_MembersInjector;
import de.elnonix.pocketliga.fragments.LifeTickerDefaultFragment;
import de.elnonix.pocketliga.fragments.LiveTickerFragment;
import de.elnonix.pocketliga.fragments.LiveTickerFragment_MembersInjector;
import de.elnonix.pocketliga.fragments.LiveTickerLineUpFragment;
import de.elnonix.pocketliga.fragments.LiveTickerLineUpFragment_MembersInjector;
import de.elnonix.pocketliga.fragments.LiveTickerOverviewFragment;
import de.elnonix.pocketliga.fragments.LiveTickerOverviewFragment_MembersInjector;
import de.elnonix.pocketliga.fragments.PocketLigaListFragment_MembersInjector;
import de.elnonix.pocketliga.ui.LiveTickerActivity;
import de.elnonix.pocketliga.ui.LiveTickerActivity_MembersInjector;
import de.elnonix.pocketliga.ui.LiveTickerNavigationTrackingActivity_MembersInjector;
import de.elnonix.pocketliga.ui.TrackingActivity_MembersInjector;

import javax.inject.Provider;

public final class DaggerLiveTickerComponent {
    private DaggerLiveTickerComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private ApplicationComponent applicationComponent;

        private Builder() {
        }

        public Builder applicationComponent(ApplicationComponent applicationComponent) {
            // A null argument throws NullPointerException, so build only sees null when this
            // method was never called.
            this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
            return this;
        }

        public LiveTickerComponent build() {
            // Throws IllegalStateException when no application component was supplied.
            Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
            return new LiveTickerComponentImpl(applicationComponent);
        }
    }

    private static final class LiveTickerComponentImpl implements LiveTickerComponent {
        private final ApplicationComponent applicationComponent;

        /**
         * Self reference handed to each child so it can reach applicationComponent and the two
         * shared providers.
         */
        private final LiveTickerComponentImpl liveTickerComponentImpl = this;

        /**
         * Raw Provider type over the application component's ad request builder; child components
         * pass it to their ad request factories.
         */
        private Provider getAdRequestBuilderProvider;

        /**
         * Adapter over applicationComponent.applicationComponent(), which returns a Context; child
         * components pass it to their ad unit id factories.
         */
        private Provider applicationComponentProvider;

        private LiveTickerComponentImpl(ApplicationComponent applicationComponentParam) {
            this.applicationComponent = applicationComponentParam;

            // The application component is stored before initialize, and initialize runs in the
            // constructor, so both providers exist before any plus call can hand them to a child.
            initialize(applicationComponentParam);
        }

        private void initialize(final ApplicationComponent applicationComponentParam) {
            // Neither adapter caches: each get asks the application component again.
            this.getAdRequestBuilderProvider = new GetAdRequestBuilderProvider(applicationComponentParam);
            this.applicationComponentProvider = new ApplicationComponentProvider(applicationComponentParam);
        }

        @Override
        public void inject(LiveTickerActivity liveTickerActivity) {
            injectLiveTickerActivity(liveTickerActivity);
        }

        @Override
        public LifeTickerDefaultFragmentComponent plus(EmptyModule emptyModule) {
            // Each plus overload checks its module for null, throwing NullPointerException, then
            // creates a new child bound to this component; repeated calls give separate children
            // with separately cached ad values.
            Preconditions.checkNotNull(emptyModule);
            return new LifeTickerDefaultFragmentComponentImpl(liveTickerComponentImpl, emptyModule);
        }

        @Override
        public LiveTickerFragmentComponent plus(LiveTickerFragmentModule liveTickerFragmentModule) {
            Preconditions.checkNotNull(liveTickerFragmentModule);
            return new LiveTickerFragmentComponentImpl(liveTickerComponentImpl, liveTickerFragmentModule);
        }

        @Override
        public LiveTickerLineUpFragmentComponent plus(LiveTickerLineUpFragmentModule liveTickerLineUpFragmentModule) {
            Preconditions.checkNotNull(liveTickerLineUpFragmentModule);
            return new LiveTickerLineUpFragmentComponentImpl(liveTickerComponentImpl, liveTickerLineUpFragmentModule);
        }

        @Override
        public LiveTickerOverviewFragmentComponent plus(LiveTickerOverviewFragmentModule liveTickerOverviewFragmentModule) {
            Preconditions.checkNotNull(liveTickerOverviewFragmentModule);
            return new LiveTickerOverviewFragmentComponentImpl(liveTickerComponentImpl, liveTickerOverviewFragmentModule);
        }

        private LiveTickerActivity injectLiveTickerActivity(LiveTickerActivity instance) {
            // Tracker fields are set before the database; getTracker is called once per field, and
            // any null result from the application component throws NullPointerException.
            TrackingActivity_MembersInjector.injectTracker(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getTracker()));
            LiveTickerNavigationTrackingActivity_MembersInjector.injectTracker(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getTracker()));
            LiveTickerActivity_MembersInjector.injectDb(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getDatabase()));
            return instance;
        }

        /**
         * Adapts getAdRequestBuilder to a Provider so module factories can ask for a builder when
         * they need one; a null builder throws NullPointerException on get.
         */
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

        /**
         * Adapts the application component's applicationComponent() method, which yields a
         * Context, to a Provider; a null result throws NullPointerException on get.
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
     * Child for LifeTickerDefaultFragment; it has no providers of its own and injects only the
     * tracker, reached through the parent's application component.
     */
    private static final class LifeTickerDefaultFragmentComponentImpl implements LifeTickerDefaultFragmentComponent {
        private final LiveTickerComponentImpl liveTickerComponentImpl;

        private final LifeTickerDefaultFragmentComponentImpl lifeTickerDefaultFragmentComponentImpl = this;

        private LifeTickerDefaultFragmentComponentImpl(LiveTickerComponentImpl liveTickerComponentImplParam,
                EmptyModule emptyModuleParam) {
            this.liveTickerComponentImpl = liveTickerComponentImplParam;
        }

        @Override
        public void inject(LifeTickerDefaultFragment lifeTickerDefaultFragment) {
            injectLifeTickerDefaultFragment(lifeTickerDefaultFragment);
        }

        /**
         * Only the tracker field is set; a null tracker throws NullPointerException.
         */
        private LifeTickerDefaultFragment injectLifeTickerDefaultFragment(LifeTickerDefaultFragment instance) {
            PocketLigaListFragment_MembersInjector.injectTracker(instance, Preconditions.checkNotNullFromComponent(liveTickerComponentImpl.applicationComponent.getTracker()));
            return instance;
        }
    }

    /**
     * Child for LiveTickerFragment that adds cached ad request and ad unit id providers on top of
     * the parent's shared bindings.
     */
    private static final class LiveTickerFragmentComponentImpl implements LiveTickerFragmentComponent {
        private final LiveTickerComponentImpl liveTickerComponentImpl;

        private final LiveTickerFragmentComponentImpl liveTickerFragmentComponentImpl = this;

        private Provider provideAdRequestProvider;

        private Provider provideAdUnitIdProvider;

        private LiveTickerFragmentComponentImpl(LiveTickerComponentImpl liveTickerComponentImplParam,
                LiveTickerFragmentModule liveTickerFragmentModuleParam) {
            // The parent must be stored before initialize, which reads its two providers; running
            // initialize first would throw NullPointerException.
            this.liveTickerComponentImpl = liveTickerComponentImplParam;

            initialize(liveTickerFragmentModuleParam);
        }

        private void initialize(final LiveTickerFragmentModule liveTickerFragmentModuleParam) {
            // DoubleCheck wraps each factory so its first get computes the value and later gets
            // return that same object, even across threads; so every fragment injected through
            // this child receives the same ad request and ad unit id.
            this.provideAdRequestProvider = DoubleCheck.provider(LiveTickerFragmentModule_ProvideAdRequestFactory.create(liveTickerFragmentModuleParam, liveTickerComponentImpl.getAdRequestBuilderProvider));
            this.provideAdUnitIdProvider = DoubleCheck.provider(LiveTickerFragmentModule_ProvideAdUnitIdFactory.create(liveTickerFragmentModuleParam, liveTickerComponentImpl.applicationComponentProvider));
        }

        @Override
        public void inject(LiveTickerFragment liveTickerFragment) {
            injectLiveTickerFragment(liveTickerFragment);
        }

        /**
         * Fields are set in this order: tracker, ad status subject, ad request, ad unit id, ad
         * dimensions. Values from the application component go through a null check that throws
         * NullPointerException; the two cached values are cast because their providers are raw.
         */
        private LiveTickerFragment injectLiveTickerFragment(LiveTickerFragment instance) {
            PocketLigaListFragment_MembersInjector.injectTracker(instance, Preconditions.checkNotNullFromComponent(liveTickerComponentImpl.applicationComponent.getTracker()));
            AdsListFragment_MembersInjector.injectAdStatusSubject(instance, Preconditions.checkNotNullFromComponent(liveTickerComponentImpl.applicationComponent.getAdStatusSubject()));
            LiveTickerFragment_MembersInjector.injectAdRequest(instance, (AdManagerAdRequest) provideAdRequestProvider.get());
            LiveTickerFragment_MembersInjector.injectAdUnitId(instance, (String) provideAdUnitIdProvider.get());
            LiveTickerFragment_MembersInjector.injectAdDimension(instance, Preconditions.checkNotNullFromComponent(liveTickerComponentImpl.applicationComponent.getAdDimensions()));
            return instance;
        }
    }

    /**
     * Line-up counterpart of the ticker child: same structure, wired to
     * LiveTickerLineUpFragmentModule's factories and LiveTickerLineUpFragment's injector.
     */
    private static final class LiveTickerLineUpFragmentComponentImpl implements LiveTickerLineUpFragmentComponent {
        private final LiveTickerComponentImpl liveTickerComponentImpl;

        private final LiveTickerLineUpFragmentComponentImpl liveTickerLineUpFragmentComponentImpl = this;

        private Provider provideAdRequestProvider;

        private Provider provideAdUnitIdProvider;

        private LiveTickerLineUpFragmentComponentImpl(LiveTickerComponentImpl liveTickerComponentImplParam,
                LiveTickerLineUpFragmentModule liveTickerLineUpFragmentModuleParam) {
            // Stored before initialize for the same reason as in the ticker child: initialize
            // reads the parent's providers.
            this.liveTickerComponentImpl = liveTickerComponentImplParam;

            initialize(liveTickerLineUpFragmentModuleParam);
        }

        private void initialize(final LiveTickerLineUpFragmentModule liveTickerLineUpFragmentModuleParam) {
            // Cached as in the ticker child; the values are shared by all line-up fragments
            // injected through this instance.
            this.provideAdRequestProvider = DoubleCheck.provider(LiveTickerLineUpFragmentModule_ProvideAdRequestFactory.create(liveTickerLineUpFragmentModuleParam, liveTickerComponentImpl.getAdRequestBuilderProvider));
            this.provideAdUnitIdProvider = DoubleCheck.provider(LiveTickerLineUpFragmentModule_ProvideAdUnitIdFactory.create(liveTickerLineUpFragmentModuleParam, liveTickerComponentImpl.applicationComponentProvider));
        }

        @Override
        public void inject(LiveTickerLineUpFragment liveTickerLineUpFragment) {
            injectLiveTickerLineUpFragment(liveTickerLineUpFragment);
        }

        /**
         * Same five fields in the same order as for the ticker fragment, with the line-up
         * fragment's own injector for the ad fields.
         */
        private LiveTickerLineUpFragment injectLiveTickerLineUpFragment(LiveTickerLineUpFragment instance) {
            PocketLigaListFragment_MembersInjector.injectTracker(instance, Preconditions.checkNotNullFromComponent(liveTickerComponentImpl.applicationComponent.getTracker()));
            AdsListFragment_MembersInjector.injectAdStatusSubject(instance, Preconditions.checkNotNullFromComponent(liveTickerComponentImpl.applicationComponent.getAdStatusSubject()));
            LiveTickerLineUpFragment_MembersInjector.injectAdRequest(instance, (AdManagerAdRequest) provideAdRequestProvider.get());
            LiveTickerLineUpFragment_MembersInjector.injectAdUnitId(instance, (String) provideAdUnitIdProvider.get());
            LiveTickerLineUpFragment_MembersInjector.injectAdDimension(instance, Preconditions.checkNotNullFromComponent(liveTickerComponentImpl.applicationComponent.getAdDimensions()));
            return instance;
        }
    }

    /**
     * Overview counterpart, built the same way from LiveTickerOverviewFragmentModule and
     * LiveTickerOverviewFragment's injector.
     */
    private static final class LiveTickerOverviewFragmentComponentImpl implements LiveTickerOverviewFragmentComponent {
        private final LiveTickerComponentImpl liveTickerComponentImpl;

        private final LiveTickerOverviewFragmentComponentImpl liveTickerOverviewFragmentComponentImpl = this;

        private Provider provideAdRequestProvider;

        private Provider provideAdUnitIdProvider;

        private LiveTickerOverviewFragmentComponentImpl(LiveTickerComponentImpl liveTickerComponentImplParam,
                LiveTickerOverviewFragmentModule liveTickerOverviewFragmentModuleParam) {
            this.liveTickerComponentImpl = liveTickerComponentImplParam;

            initialize(liveTickerOverviewFragmentModuleParam);
        }

        private void initialize(final LiveTickerOverviewFragmentModule liveTickerOverviewFragmentModuleParam) {
            // The first get of each provider fixes its value for this child; using a different
            // overview module needs a new plus call, which builds a new child.
            this.provideAdRequestProvider = DoubleCheck.provider(LiveTickerOverviewFragmentModule_ProvideAdRequestFactory.create(liveTickerOverviewFragmentModuleParam, liveTickerComponentImpl.getAdRequestBuilderProvider));
            this.provideAdUnitIdProvider = DoubleCheck.provider(LiveTickerOverviewFragmentModule_ProvideAdUnitIdFactory.create(liveTickerOverviewFragmentModuleParam, liveTickerComponentImpl.applicationComponentProvider));
        }

        @Override
        public void inject(LiveTickerOverviewFragment liveTickerOverviewFragment) {
            injectLiveTickerOverviewFragment(liveTickerOverviewFragment);
        }

        /**
         * Tracker, ad status subject and ad dimensions are fetched from the application component
         * on every injection, while ad request and ad unit id come from this child's cache.
         */
        private LiveTickerOverviewFragment injectLiveTickerOverviewFragment(LiveTickerOverviewFragment instance) {
            PocketLigaListFragment_MembersInjector.injectTracker(instance, Preconditions.checkNotNullFromComponent(liveTickerComponentImpl.applicationComponent.getTracker()));
            AdsListFragment_MembersInjector.injectAdStatusSubject(instance, Preconditions.checkNotNullFromComponent(liveTickerComponentImpl.applicationComponent.getAdStatusSubject()));
            LiveTickerOverviewFragment_MembersInjector.injectAdRequest(instance, (AdManagerAdRequest) provideAdRequestProvider.get());
            LiveTickerOverviewFragment_MembersInjector.injectAdUnitId(instance, (String) provideAdUnitIdProvider.get());
            LiveTickerOverviewFragment_MembersInjector.injectAdDimension(instance, Preconditions.checkNotNullFromComponent(liveTickerComponentImpl.applicationComponent.getAdDimensions()));
            return instance;
        }
    }
}
