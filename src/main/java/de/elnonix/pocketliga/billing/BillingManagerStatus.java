/*
 * Whether the billing manager currently lets the user start a purchase.
 */
package de.elnonix.pocketliga.billing;

public enum BillingManagerStatus {
    PURCHASE_ALLOWED,
    PURCHASE_NOT_ALLOWED
}
