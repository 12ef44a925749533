/*
 * Wraps MainActivityModule.provideAdRequest as a Dagger Factory. get() pulls a builder from the
 * builder provider and passes it, with the module, to the static provideAdRequest, which rejects a
 * null result. Nothing is cached here, so each get() builds a new request unless a caller wraps
 * the factory in DoubleCheck.
 */
package de.elnonix.pocketliga.dagger.activity;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainActivityModule_ProvideAdRequestFactory implements Factory<AdManagerAdRequest> {
    private final MainActivityModule module;

    private final Provider<AdManagerAdRequest.Builder> baseBuilderProvider;

    public MainActivityModule_ProvideAdRequestFactory(MainActivityModule module,
                                                      Provider<AdManagerAdRequest.Builder> baseBuilderProvider) {
        this.module = module;
        this.baseBuilderProvider = baseBuilderProvider;
    }

    public static MainActivityModule_ProvideAdRequestFactory create(MainActivityModule module,
                                                                            Provider<AdManagerAdRequest.Builder> baseBuilderProvider) {
        return new MainActivityModule_ProvideAdRequestFactory(module, baseBuilderProvider);
    }

    public static AdManagerAdRequest provideAdRequest(MainActivityModule instance,
                                             AdManagerAdRequest.Builder baseBuilder) {
        // checkNotNullFromProvides throws NullPointerException if the module's method returns
        // null.
        return Preconditions.checkNotNullFromProvides(instance.provideAdRequest(baseBuilder));
    }

    @Override
    public AdManagerAdRequest get() {
        // Asks the provider for a builder on every call.
        return provideAdRequest(module, baseBuilderProvider.get());
    }
}
