/*
 * Contract for fragments that can rebuild their ads on demand.
 */
package de.elnonix.pocketliga.fragments;

public interface ReloadableAdsFragment {
  void createAds();
}
