/*
 * Contract for a billing manager that also receives purchase updates. It is initialized, starts
 * purchase flows, exposes its purchase-availability subject and is destroyed.
 */
package de.elnonix.pocketliga.billing;

import android.app.Activity;

import com.android.billingclient.api.PurchasesUpdatedListener;

import rx.subjects.BehaviorSubject;

public interface BillingManager extends PurchasesUpdatedListener {

    void destroy();

    BehaviorSubject getBillingManagerStatusSubject();

    void initialize();
    void initiatePurchaseFlow(Activity activity);
}
