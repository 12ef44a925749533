/*
 * Static entry point that returns the module's five in-feed ad sizes after a null check.
 */
package de.elnonix.pocketliga.dagger.app;

import com.google.android.gms.ads.AdSize;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ApplicationModule_ProvideInFeedAdDimensionsFactory implements Factory {
    public static AdSize[] provideInFeedAdDimensions(ApplicationModule module) {
        return (AdSize[]) Preconditions.checkNotNullFromProvides(module.provideInFeedAdDimensions());
    }
}
