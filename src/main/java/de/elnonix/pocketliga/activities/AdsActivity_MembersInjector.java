/*
 * Writes the injected subject directly into the activity's package-private field, so it has to
 * live in the same package.
 */
package de.elnonix.pocketliga.activities;

import rx.subjects.BehaviorSubject;

public abstract class AdsActivity_MembersInjector {
    public static void injectAdStatusSubject(AdsActivity instance, BehaviorSubject adStatusSubject) {
        instance.adStatusSubject = adStatusSubject;
    }
}
