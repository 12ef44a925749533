/*
 * Dagger module that binds the BillingManager interface to a GPBLBillingManager. It builds the
 * manager from the context, the ad-status subject and the public key string, all taken from the
 * graph.
 */
package de.elnonix.pocketliga.dagger;

import android.content.Context;

import dagger.Provides;

import de.elnonix.pocketliga.billing.BillingManager;
import de.elnonix.pocketliga.billing.impl.GPBLBillingManager;

import javax.inject.Singleton;

import rx.subjects.BehaviorSubject;

@dagger.Module
public class BillingModule {

    @Provides
    @Singleton
    public BillingManager provideBillingManager(
            Context context,
            BehaviorSubject<Boolean> adStatusSubject,
            String base64PublicKey) {
        return new GPBLBillingManager(context, adStatusSubject, base64PublicKey);
    }
}
