package de.elnonix.pocketliga.dagger.app;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the context the module was created with. Each get() returns that same instance.
 */
public final class ApplicationModule_ProvideApplicationContextFactory implements Factory {
    private final ApplicationModule module;

    public ApplicationModule_ProvideApplicationContextFactory(ApplicationModule module) {
        this.module = module;
    }

    public static ApplicationModule_ProvideApplicationContextFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideApplicationContextFactory(module);
    }

    public static Context provideApplicationContext(ApplicationModule module) {
        // A null context from the module fails with NullPointerException.
        return (Context) Preconditions.checkNotNullFromProvides(module.provideApplicationContext());
    }

    @Override
    public Context get() {
        return provideApplicationContext(this.module);
    }
}
