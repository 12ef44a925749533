package de.elnonix.pocketliga.fragments;

import rx.subjects.BehaviorSubject;

public abstract class AdsFragment_MembersInjector {
  public static void injectAdStatusSubject(
      AdsFragment instance, BehaviorSubject adStatusSubject) {
    // Plain field write into the package-private field.
    instance.adStatusSubject = adStatusSubject;
  }
}
