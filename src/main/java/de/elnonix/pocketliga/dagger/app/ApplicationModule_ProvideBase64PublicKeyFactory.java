/*
 * Dagger factory that returns the module's Base64 public key string; get ignores everything but
 * the module, since the key is a constant.
 */
package de.elnonix.pocketliga.dagger.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideBase64PublicKeyFactory implements Factory {
    private final ApplicationModule module;

    public ApplicationModule_ProvideBase64PublicKeyFactory(ApplicationModule module) {
        this.module = module;
    }

    public static ApplicationModule_ProvideBase64PublicKeyFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideBase64PublicKeyFactory(module);
    }

    public static String provideBase64PublicKey(ApplicationModule module) {
        // Throws a NullPointerException if the module ever returns null in place of the constant.
        return (String) Preconditions.checkNotNullFromProvides(module.provideBase64PublicKey());
    }

    @Override
    public String get() {
        return provideBase64PublicKey(this.module);
    }
}
