/*
 * Base fragment that forwards its lifecycle to a set of ad delegates built from the injected ad
 * status subject. The delegates are created in onCreate, while createAds needs both the delegates
 * and the fragment view. A call that comes too early sets a flag, and onViewCreated repeats it.
 * Pause, resume and view destruction are then passed on to every delegate.
 */
package de.elnonix.pocketliga.fragments;

import android.os.Bundle;
import android.view.View;

import de.elnonix.dagger2.app.DaggerFragment;
import de.elnonix.pocketliga.ads.AdAwareView;
import de.elnonix.pocketliga.ads.AdLifecycle;

import javax.inject.Inject;

import rx.subjects.BehaviorSubject;

/**
 * Automatically hides/shows ADs on activity/fragment pause/resume.
 */
public abstract class AdsFragment<FC, ActC> extends DaggerFragment<FC, ActC> implements AdAwareView, ReloadableAdsFragment {

  @Inject
  BehaviorSubject adStatusSubject;
  private Iterable<AdLifecycle> adDelegates;
  private View fragmentLayout;
  private boolean createAdsWhenCreated;

  @Override
  public void createAds() {
    // Both the delegates from onCreate and the layout from onViewCreated must exist before the ads
    // can be attached to the layout.
    if (adDelegates != null && fragmentLayout != null) {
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
    // The delegates are null if onCreate never ran, hence the null checks in this and the other
    // lifecycle methods.
    if (adDelegates != null) {
      for (AdLifecycle lifecycle : adDelegates) {
        lifecycle.onDestroy();
      }
    }
    super.onDestroyView();
  }

  @Override
  public void onPause() {
    if (adDelegates != null) {
      for (AdLifecycle lifecycle : adDelegates) {
        lifecycle.onPause();
      }
    }
    super.onPause();
  }

  @Override
  public void onResume() {
    // Delegates resume after the fragment and pause before it, so ads run only while the fragment
    // is active.
    super.onResume();
    if (adDelegates != null) {
      for (AdLifecycle lifecycle : adDelegates) {
        lifecycle.onResume();
      }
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
