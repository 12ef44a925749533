/*
 * Supplies a PocketLigaRatingTool built by MainActivityModule from a Tracker and
 * PocketLigaPreferences; get() resolves both from their providers and routes them through the
 * static helper, so either entry point applies the same null check.
 */
package de.elnonix.pocketliga.dagger.activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.tracking.Tracker;
import de.elnonix.pocketliga.utils.PocketLigaRatingTool;

import javax.inject.Provider;

public final class MainActivityModule_ProvidePocketLigaRatingToolFactory
    implements Factory<PocketLigaRatingTool> {
  private final MainActivityModule module;

  private final Provider<Tracker> trackerProvider;

  private final Provider<PocketLigaPreferences> preferencesProvider;

  public MainActivityModule_ProvidePocketLigaRatingToolFactory(
      MainActivityModule module,
      Provider<Tracker> trackerProvider,
      Provider<PocketLigaPreferences> preferencesProvider) {
    this.module = module;
    this.trackerProvider = trackerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MainActivityModule_ProvidePocketLigaRatingToolFactory create(
      MainActivityModule module,
      Provider<Tracker> trackerProvider,
      Provider<PocketLigaPreferences> preferencesProvider) {
    return new MainActivityModule_ProvidePocketLigaRatingToolFactory(
        module, trackerProvider, preferencesProvider);
  }

  /**
   * Takes the dependencies directly, for callers that already hold them; checkNotNullFromProvides
   * throws if the module method returns null, so no null tool reaches an injection site.
   */
  public static PocketLigaRatingTool providePocketLigaRatingTool(
      MainActivityModule instance, Tracker tracker, PocketLigaPreferences preferences) {
    return Preconditions.checkNotNullFromProvides(
        instance.providePocketLigaRatingTool(tracker, preferences));
  }

  @Override
  public PocketLigaRatingTool get() {
    // The tracker is fetched before the preferences, and both are fetched anew on every call
    // because this class keeps no result.
    return providePocketLigaRatingTool(
        module, trackerProvider.get(), preferencesProvider.get());
  }
}
