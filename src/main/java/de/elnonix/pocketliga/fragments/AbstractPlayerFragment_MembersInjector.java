/*
 * Assigns each injected ad dependency directly to the matching package-visible field of
 * AbstractPlayerFragment. These fields must be set before createAds or subscribe uses them.
 */
package de.elnonix.pocketliga.fragments;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import rx.subjects.BehaviorSubject;

public abstract class AbstractPlayerFragment_MembersInjector {
  public static void injectAdDimensions(
      AbstractPlayerFragment instance, AdSize[] adDimensions) {
    instance.adDimensions = adDimensions;
  }

  public static void injectAdRequest(
      AbstractPlayerFragment instance, AdManagerAdRequest adRequest) {
    instance.adRequest = adRequest;
  }

  /**
   * The subject is passed untyped, so the fragment's AdStatus subscriber relies on it emitting
   * only AdStatus values.
   */
  public static void injectAdStatusSubject(
      AbstractPlayerFragment instance, BehaviorSubject adStatusSubject) {
    instance.adStatusSubject = adStatusSubject;
  }

  public static void injectAdUnitId(
      AbstractPlayerFragment instance, String adUnitId) {
    instance.adUnitId = adUnitId;
  }
}
