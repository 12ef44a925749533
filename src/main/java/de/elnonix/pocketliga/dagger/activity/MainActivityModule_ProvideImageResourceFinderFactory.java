/*
 * Exposes a static helper that calls MainActivityModule.provideImageResourceFinder and throws
 * NullPointerException on a null result. The class is abstract and declares no get(), so only the
 * static method is usable.
 */
package de.elnonix.pocketliga.dagger.activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.elnonix.pocketliga.utils.ImageResourceFinder;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public abstract class MainActivityModule_ProvideImageResourceFinderFactory implements Factory<ImageResourceFinder> {
  public static ImageResourceFinder provideImageResourceFinder(MainActivityModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideImageResourceFinder());
  }
}
