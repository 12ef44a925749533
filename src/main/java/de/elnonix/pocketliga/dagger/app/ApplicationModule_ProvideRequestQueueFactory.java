/*
 * Dagger factory that returns the Volley request queue held by PocketLigaApplication; get needs no
 * other dependency.
 */
package de.elnonix.pocketliga.dagger.app;

import com.android.volley.RequestQueue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideRequestQueueFactory implements Factory {
    private final ApplicationModule module;

    public ApplicationModule_ProvideRequestQueueFactory(ApplicationModule module) {
        this.module = module;
    }

    public static ApplicationModule_ProvideRequestQueueFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideRequestQueueFactory(module);
    }

    public static RequestQueue provideRequestQueue(ApplicationModule module) {
        // Throws a NullPointerException if the static getter returns null, for example before the
        // application has created the queue.
        return (RequestQueue) Preconditions.checkNotNullFromProvides(module.provideRequestQueue());
    }

    @Override
    public RequestQueue get() {
        return provideRequestQueue(this.module);
    }
}
