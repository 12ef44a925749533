/*
 * Dagger factory for the device ID: get resolves the application Context from its provider and
 * passes it to the module, which returns a constant without using it.
 */
package de.elnonix.pocketliga.dagger.app;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDeviceIdFactory implements Factory {
    private final ApplicationModule module;
    /**
     * Raw Provider, cast to Context in get; it is still called on every get even though the module
     * never reads the context.
     */
    private final Provider applicationContextProvider;

    public ApplicationModule_ProvideDeviceIdFactory(ApplicationModule module, Provider provider) {
        this.module = module;
        this.applicationContextProvider = provider;
    }

    public static ApplicationModule_ProvideDeviceIdFactory create(ApplicationModule module, Provider provider) {
        return new ApplicationModule_ProvideDeviceIdFactory(module, provider);
    }

    public static String provideDeviceId(ApplicationModule module, Context context) {
        // Throws a NullPointerException if the module returns null.
        return (String) Preconditions.checkNotNullFromProvides(module.provideDeviceId(context));
    }

    @Override
    public String get() {
        return provideDeviceId(this.module, (Context) this.applicationContextProvider.get());
    }
}
