/*
 * Static setters, one for each dependency, that assign BillingManager and Tracker directly to
 * BuyAdFreeActivity's package-visible injected fields.
 */
package de.elnonix.pocketliga.ui;

import de.elnonix.pocketliga.billing.BillingManager;
import de.elnonix.pocketliga.tracking.Tracker;

public abstract class BuyAdFreeActivity_MembersInjector {

  public static void injectBillingManager(BuyAdFreeActivity instance,
      BillingManager billingManager) {
        instance.billingManager = billingManager;
    }

  public static void injectTracker(BuyAdFreeActivity instance, Tracker tracker) {
        instance.tracker = tracker;
    }
}
