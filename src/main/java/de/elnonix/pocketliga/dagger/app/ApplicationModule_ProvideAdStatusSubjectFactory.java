/*
 * Dagger factory for the ad status stream. Each get asks the module again, and the module creates
 * a new subject each time, so one shared stream relies on the result being cached.
 */
package de.elnonix.pocketliga.dagger.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import rx.subjects.BehaviorSubject;

public final class ApplicationModule_ProvideAdStatusSubjectFactory implements Factory {
    private final ApplicationModule module;

    public ApplicationModule_ProvideAdStatusSubjectFactory(ApplicationModule module) {
        this.module = module;
    }

    public static ApplicationModule_ProvideAdStatusSubjectFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideAdStatusSubjectFactory(module);
    }

    public static BehaviorSubject provideAdStatusSubject(ApplicationModule module) {
        // Throws a NullPointerException if the module returns null.
        return (BehaviorSubject) Preconditions.checkNotNullFromProvides(module.provideAdStatusSubject());
    }

    @Override
    public BehaviorSubject get() {
        return provideAdStatusSubject(this.module);
    }
}
