/*
 * List-fragment version of the ad lifecycle base. It builds ad delegates from the injected status
 * subject in onCreate and attaches them to the view once both exist, deferring early createAds
 * calls until onViewCreated. After that it relays pause, resume and view destruction to them. It
 * also sets a flag that subclasses can read once ads have been created.
 */
package de.elnonix.pocketliga.fragments;

import android.os.Bundle;
import android.view.View;

import de.elnonix.pocketliga.ads.AdAwareView;
import de.elnonix.pocketliga.ads.AdLifecycle;

import javax.inject.Inject;

import rx.subjects.BehaviorSubject;

/**
 * Automatically hides/shows ADs on activity/fragment pause/resume.
 */
public abstract class AdsListFragment<FC, ActC> extends PocketLigaListFragment<FC, ActC> implements AdAwareView, ReloadableAdsFragment {

  /**
   * Set to true in createAds once ads are attached and never reset here. Subclasses read it.
   */
  protected boolean allowAdReloadOnRefresh;
  @Inject
  BehaviorSubject adStatusSubject;
  private Iterable<AdLifecycle> adDelegates;
  private View fragmentLayout;
  private boolean createAdsWhenCreated;

  @Override
  public void createAds() {
    if (adDelegates != null && fragmentLayout != null) {
      allowAdReloadOnRefresh = true;
      for (AdLifecycle lifecycle : adDelegates) {
        lifecycle.onCreate(fragmentLayout);
      }
    } else {
      createAdsWhenCreated = true;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    adDelegates = createAdDelegates(adStatusSubject);
  }

  @Override
  public void onDestroyView() {
    // Unlike AdsFragment, there is no null check here, so onCreate must have set adDelegates
    // before any of these lifecycle methods runs.
    for (AdLifecycle lifecycle : adDelegates) {
      lifecycle.onDestroy();
    }
    super.onDestroyView();
  }

  @Override
  public void onPause() {
    for (AdLifecycle lifecycle : adDelegates) {
      lifecycle.onPause();
    }
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    for (AdLifecycle lifecycle : adDelegates) {
      lifecycle.onResume();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    fragmentLayout = view;
    if (createAdsWhenCreated) {
      createAdsWhenCreated = false;
      createAds();
    }
  }
}
