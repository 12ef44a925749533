/*
 * Writes the injected subject directly into the list activity's package-private field, so it has
 * to share that package.
 */
package de.elnonix.pocketliga.activities;

import rx.subjects.BehaviorSubject;

public abstract class AdsListActivity_MembersInjector {
    public static void injectAdStatusSubject(AdsListActivity instance, BehaviorSubject adStatusSubject) {
        instance.adStatusSubject = adStatusSubject;
    }
}
