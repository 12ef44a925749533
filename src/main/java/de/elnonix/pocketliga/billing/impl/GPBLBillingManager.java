/*
 * Tracks through the Play Billing client whether the user holds one of two ad-removal
 * subscriptions. It publishes the result on two subjects: ad status for the rest of the app, and
 * purchase availability. initialize builds the client and connects. Once setup succeeds, the
 * purchase state is queried at once, or deferred to a connectivity broadcast when no network is
 * available. Purchases, whether found by query or reported to onPurchasesUpdated, count only after
 * Security.verifyPurchase accepts them against the stored key. The callbacks share purchaseState
 * and billingClient, and destroy nulls the client, so later callbacks that check hasBillingClient
 * stop publishing status.
 */
package de.elnonix.pocketliga.billing.impl;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import de.elnonix.pocketliga.ads.AdStatus;
import de.elnonix.pocketliga.billing.BillingManager;
import de.elnonix.pocketliga.billing.BillingManagerStatus;
import de.elnonix.pocketliga.billing.Security;
import de.elnonix.pocketliga.utils.ConnectivityReceiver;

import java.util.ArrayList;
import java.util.List;

import rx.subjects.BehaviorSubject;

public class GPBLBillingManager implements BillingManager {

    /**
     * Receives AdStatus.ENABLED or DISABLED whenever a query or purchase update decides whether
     * ads show.
     */
    private final BehaviorSubject adStatusSubject;
    private final BehaviorSubject billingManagerStatusSubject;
    private final Context context;
    private final ConnectivityManager connectivityManager;
    private final ConnectivityReceiver connectivityReceiver;
    private final Handler mainHandler;
    /**
     * Base64 key against which each purchase's original JSON and signature are verified.
     */
    private final String signatureBase64;
    /**
     * Null before initialize and after destroy; callbacks check hasBillingClient before touching
     * it.
     */
    private BillingClient billingClient;
    /**
     * Set when the connectivity receiver is registered, so that it is unregistered once after a
     * successful query.
     */
    private boolean receiverWasRegistered;
    /**
     * Stays UNKNOWN until a query or purchase update resolves it. Only UNKNOWN attaches a purchase
     * query after connecting.
     */
    private PurchaseState purchaseState;

    public enum PurchaseState {
        WAS_PURCHASED,
        WAS_NOT_PURCHASED,
        UNKNOWN
    }

    public GPBLBillingManager(Context context, BehaviorSubject adStatusSubject, String signatureBase64) {
        this.adStatusSubject = adStatusSubject;
        this.signatureBase64 = signatureBase64;
        this.context = context;
        this.mainHandler = new Handler(context.getMainLooper());
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        purchaseState = PurchaseState.UNKNOWN;
        // A BehaviorSubject replays its latest value, so subscribers see PURCHASE_NOT_ALLOWED
        // until a connection shows that purchases are possible.
        billingManagerStatusSubject = BehaviorSubject.create(BillingManagerStatus.PURCHASE_NOT_ALLOWED);
        // When the network returns, a ready client queries purchases; otherwise the client is
        // rebuilt and reconnected. The hasBillingClient check comes first, so isReady is not
        // called on a null client here.
        connectivityReceiver = new ConnectivityReceiver(new ConnectivityReceiver.ConnectivityStatusListener() {
            @Override
            public void connectivityStatusChanged(boolean isConnected) {
                if (isConnected) {
                    if (hasBillingClient() && isReady()) {
                        queryForUserPurchases();
                    } else {
                        initialize();
                    }
                }
            }
        });
    }

    /**
     * Runs the runnable only when setup returns OK and the client has not been destroyed
     * meanwhile; a failed setup leaves the status unchanged.
     */
    private void connectAndExecuteOnSuccess(final Runnable runnable) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                if (hasBillingClient()) {
                    updateBillingManagerStatus();
                }
            }

            @Override
            public void onBillingSetupFinished(final BillingResult billingResult) {
                int result = billingResult.getResponseCode();
                if (hasBillingClient() && result == BillingClient.BillingResponseCode.OK) {
                    updateBillingManagerStatus();
                    if (runnable != null) {
                       runnable.run();
                    }
                }
            }
        });
    }

    /**
     * Does nothing when already connected. The purchase query is attached only while purchaseState
     * is UNKNOWN, so a reconnect does not query again once the state is known.
     */
    private void connectToPlayServicesIfNotConnected() {
        if (!isReady()) {
            Runnable queryRunnable = null;
            if (purchaseState == PurchaseState.UNKNOWN) {
                queryRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Without a network, the query is handed to the connectivity receiver
                        // instead of running now.
                        if (hasNetworkConnection()) {
                            queryForUserPurchases();
                        } else {
                            queryForUserPurchasesWhenNetworkReady();
                        }
                    }
                };
            }
            connectAndExecuteOnSuccess(queryRunnable);
        }
    }

    /**
     * A purchase whose signature fails verification leaves purchaseState and the ad status
     * unchanged.
     */
    private void handlePurchaseFoundInHistory(Purchase purchase) {
        String subscriptionData = purchase.getOriginalJson();
        String signature = purchase.getSignature();
        boolean isSubscriptionPurchased = Security.verifyPurchase(signatureBase64, subscriptionData, signature);
        if (isSubscriptionPurchased) {
            purchaseState = PurchaseState.WAS_PURCHASED;
            updateAdStatus(false);
            updateBillingManagerStatus();
        }
    }

    private boolean hasBillingClient() {
        return billingClient != null;
    }

    /**
     * A network that is still connecting already counts as available.
     */
    private boolean hasNetworkConnection() {
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    private boolean isReady() {
        return billingClient.isReady();
    }

    /**
     * Queries only subscription purchases. A non-OK response or a null list changes nothing and
     * keeps the connectivity receiver registered.
     */
    private void queryForUserPurchases() {
        final String type = BillingClient.SkuType.SUBS;

        billingClient.queryPurchasesAsync(type,  new PurchasesResponseListener() {

            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List purchasesList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchasesList != null) {
                    Purchase subscriptionPurchase = retrieveSubscription(purchasesList);
                    if (subscriptionPurchase!= null) {
                        handlePurchaseFoundInHistory(subscriptionPurchase);
                    } else {
                        purchaseState = PurchaseState.WAS_NOT_PURCHASED;
                        updateAdStatus(true);
                        updateBillingManagerStatus();
                    }
                    // The receiver is unregistered only after an OK response, so a failed query
                    // can run again on the next connectivity change.
                    if (receiverWasRegistered) {
                        context.unregisterReceiver(connectivityReceiver);
                        receiverWasRegistered = false;
                    }
                }
            }
        });
    }

    private void queryForUserPurchasesWhenNetworkReady() {
        receiverWasRegistered = true;
        context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Requests details for both ad-removal subscription SKUs; the response arrives on the given
     * listener.
     */
    private void querySkuDetailsAsync(final SkuDetailsResponseListener listener) {
        List<String> skuList = new ArrayList<>();
        skuList.add("no_ads_1year");
        skuList.add("no_ads_season");
        SkuDetailsParams skuFetchParams = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.SUBS)
                .build();

        billingClient.querySkuDetailsAsync(skuFetchParams, listener);
    }

    /**
     * Returns the first purchase whose first SKU is one of the two ad-removal SKUs, or null if
     * none matches. For SKUs ["other", "no_ads_season"], the purchase is skipped, because only
     * index 0 is compared.
     */
    private Purchase retrieveSubscription(List<Purchase> purchasesList) {
        return Iterables.tryFind(purchasesList, new Predicate<Purchase>() {
            @Override
            public boolean apply(Purchase input) {
                return (input.getSkus().size() > 0) &&
                        (input.getSkus().get(0).equals("no_ads_1year") ||
                                input.getSkus().get(0).equals("no_ads_season"));
            }
        }).orNull();
    }

    /**
     * True only when the client reports the subscriptions feature with response code OK.
     */
    private boolean subscriptionsSupported() {
        BillingResult result = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        return result.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    private void updateAdStatus(boolean show) {
        if (show) {
            adStatusSubject.onNext(AdStatus.ENABLED);
        } else {
            adStatusSubject.onNext(AdStatus.DISABLED);
        }
    }

    /**
     * UNKNOWN counts as not purchased, so a ready client that supports subscriptions allows
     * purchase before the purchase query has finished.
     */
    private void updateBillingManagerStatus() {
        if (purchaseState != PurchaseState.WAS_PURCHASED && isReady() && subscriptionsSupported()) {
            billingManagerStatusSubject.onNext(BillingManagerStatus.PURCHASE_ALLOWED);
        } else {
            billingManagerStatusSubject.onNext(BillingManagerStatus.PURCHASE_NOT_ALLOWED);
        }
    }

    @Override
    public void destroy() {
        if (hasBillingClient()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    @Override
    public BehaviorSubject getBillingManagerStatusSubject() {
        return billingManagerStatusSubject;
    }

    @Override
    public void initialize(){
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        connectToPlayServicesIfNotConnected();
    }

    @Override
    public void initiatePurchaseFlow(final Activity activity) {
        if (!hasBillingClient()) {
            initialize();
        }
        querySkuDetailsAsync(new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, final List list) {
                // Posted through the main-thread handler. It selects the one-year subscription
                // from the details, and a null or empty list, or a missing one-year SKU, launches
                // nothing.
                Runnable purchaseFlowRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (list != null && list.size() > 0) {
                           SkuDetails skuDetails = null;
                            for (int i = 0; i < list.size(); i++) {
                                if (((SkuDetails)list.get(i)).getType().equals("subs") &&
                                        ((SkuDetails)list.get(i)).getSku().equals("no_ads_1year")) {
                                    skuDetails = (SkuDetails)list.get(i);
                                    break;
                                }
                            }

                            if (skuDetails != null) {
                                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                        .setSkuDetails(skuDetails)
                                        .build();
                                int responseCode = billingClient.launchBillingFlow(activity, flowParams).getResponseCode();
                            }
                        }
                    }
                };
                mainHandler.post(purchaseFlowRunnable);
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List purchases) {
        int responseCode = result.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            Purchase purchase = retrieveSubscription(purchases);
            if (purchase == null) return;
            String subscriptionData = purchase.getOriginalJson();
            String signature = purchase.getSignature();
            boolean isSubscriptionPurchased = Security.verifyPurchase(signatureBase64, subscriptionData, signature);
            if (!isSubscriptionPurchased) {
                updateAdStatus(true);
                return;
            }
        } else {
            // ITEM_ALREADY_OWNED triggers a fresh purchase query, so the existing subscription
            // gets picked up; any other non-OK code changes nothing.
            if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED && hasBillingClient()) {
                queryForUserPurchases();
            }
            return;
        }
        purchaseState = PurchaseState.WAS_PURCHASED;
        updateAdStatus(false);
    }
}
