/*
 * Static setters that copy the ad-related dependencies (ad sizes, ad unit id, ad request and the
 * ad status subject) into PhotoActivity's package-visible injected fields; each setter writes one
 * field and does nothing else.
 */
package de.elnonix.pocketliga.ui;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import rx.subjects.BehaviorSubject;

public abstract class PhotoActivity_MembersInjector {
  public static void injectAdDimensions(PhotoActivity instance, AdSize[] adDimensions) {
    instance.adDimensions = adDimensions;
  }

  public static void injectAdUnitId(PhotoActivity instance, String adUnitId) {
    instance.adUnitId = adUnitId;
  }

  public static void injectAdRequest(PhotoActivity instance, AdManagerAdRequest adRequest) {
    instance.adRequest = adRequest;
  }

  public static void injectAdStatusSubject(PhotoActivity instance, BehaviorSubject adStatusSubject) {
    instance.adStatusSubject = adStatusSubject;
  }

}
