/*
 * Stores the injected BillingManager in BuyAdFreeFragment's package-visible field.
 */
package de.elnonix.pocketliga.fragments;

import de.elnonix.pocketliga.billing.BillingManager;

public abstract class BuyAdFreeFragment_MembersInjector {

    public static void injectBillingManager(BuyAdFreeFragment instance, BillingManager billingManager) {
        instance.billingManager = billingManager;
    }
}
