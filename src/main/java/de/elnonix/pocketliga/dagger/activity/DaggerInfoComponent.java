/*
 * Builds the object graph for the info screen: a builder takes an application component, rejects a
 * missing one, and returns a component that fills an InfoActivity's tracker fields from it. That
 * component can also create a child component for InfoFragment, which keeps a reference to its
 * parent.
 */
package de.elnonix.pocketliga.dagger.activity;

import dagger.internal.Preconditions;

import de.elnonix.pocketliga.dagger.app.ApplicationComponent;
import de.elnonix.pocketliga.dagger.fragment.EmptyModule;
import de.elnonix.pocketliga.dagger.fragment.InfoFragmentComponent;
import de.elnonix.pocketliga.fragments.InfoFragment;
import de.elnonix.pocketliga.ui.InfoActivity;
import de.elnonix.pocketliga.ui.InfoActivity_MembersInjector;
import de.elnonix.pocketliga.ui.TrackingActivity_MembersInjector;

public final class DaggerInfoComponent {
    private DaggerInfoComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private ApplicationComponent applicationComponent;

        private Builder() {
        }

        public Builder applicationComponent(ApplicationComponent applicationComponent) {
            // A null argument throws NullPointerException here, so the builder never stores null.
            this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
            return this;
        }

        public InfoComponent build() {
            // Throws IllegalStateException if applicationComponent was never called, so build
            // cannot return a component without its only dependency.
            Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
            return new InfoComponentImpl(applicationComponent);
        }
    }

    private static final class InfoComponentImpl implements InfoComponent {
        private final ApplicationComponent applicationComponent;

        private final InfoComponentImpl infoComponentImpl = this;

        private InfoComponentImpl(ApplicationComponent applicationComponentParam) {
            this.applicationComponent = applicationComponentParam;
        }

        @Override
        public void inject(InfoActivity infoActivity) {
            injectInfoActivity(infoActivity);
        }

        @Override
        public InfoFragmentComponent plus(EmptyModule emptyModule) {
            // A null module throws NullPointerException before the child component is created.
            Preconditions.checkNotNull(emptyModule);
            return new InfoFragmentComponentImpl(infoComponentImpl, emptyModule);
        }

        /**
         * Sets the fields in a fixed order, first through TrackingActivity's injector and then
         * InfoActivity's, and returns the same instance it was given.
         */
        private InfoActivity injectInfoActivity(InfoActivity instance) {
            // getTracker is called once per field, and a null result throws NullPointerException;
            // whether both fields hold the same tracker is up to the application component.
            TrackingActivity_MembersInjector.injectTracker(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getTracker()));
            InfoActivity_MembersInjector.injectTracker(instance, Preconditions.checkNotNullFromComponent(applicationComponent.getTracker()));
            return instance;
        }
    }

    private static final class InfoFragmentComponentImpl implements InfoFragmentComponent {
        private final InfoComponentImpl infoComponentImpl;

        private final InfoFragmentComponentImpl infoFragmentComponentImpl = this;

        private InfoFragmentComponentImpl(InfoComponentImpl infoComponentImplParam,
                EmptyModule emptyModuleParam) {
            this.infoComponentImpl = infoComponentImplParam;
        }

        @Override
        public void inject(InfoFragment infoFragment) {
        }
    }
}
