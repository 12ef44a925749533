/*
 * Assigns the injected ad status subject directly to the fragment's package-visible field.
 */
package de.elnonix.pocketliga.fragments;

import rx.subjects.BehaviorSubject;

public abstract class AdsListFragment_MembersInjector {
  public static void injectAdStatusSubject(
      AdsListFragment instance, BehaviorSubject adStatusSubject) {
    instance.adStatusSubject = adStatusSubject;
  }
}
