/*
 * Wraps one billing client for one activity, and each request connects before it runs. Purchase
 * results, restore results and connection failures all end in onPurchasesUpdated. That method
 * stores the subscription flag and tells the listener, or shows a toast unless the call was
 * silent.
 */
package com.talmelin.pixelart.lib.subscription;

import android.app.Activity;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Buys or restores the subscription through the billing service and keeps the flag that
 * BaseActivity.isSubscription() reads.
 */
public class SubscriptionManagerImpl implements SubscriptionManager, PurchasesUpdatedListener {

    private final Activity activity;
    private final BillingClient billingClient;
    private BillingOverListener listener;
    /**
     * Decides whether an empty or failed result shows a toast; a purchase always clears it, a
     * restore sets it.
     */
    private boolean silent;

    public SubscriptionManagerImpl(Activity activity) {
        this.activity = activity;
        // A restore has no listener of its own: the screen that asks is told.
        if (activity instanceof BillingOverListener) listener = (BillingOverListener) activity;
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();
    }

    @Override
    public void startPurchaseFlow(String productId, BillingOverListener listener) {
        // The listener is replaced for later restores as well.
        this.listener = listener;
        silent = false;
        connect(() -> billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                .setSku(productId).setType(BillingClient.SkuType.SUBS).build()));
    }

    @Override
    public void restorePurchases(boolean silent) {
        this.silent = silent;
        connect(() -> {
            // Owned subscriptions go through the same path as a fresh purchase, so restore and
            // purchase share one outcome.
            Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            onPurchasesUpdated(result.getResponseCode(), result.getPurchasesList());
        });
    }

    /**
     * A connection is started for every request; a failed connection reaches onPurchasesUpdated
     * with no purchases and counts as no subscription found.
     */
    private void connect(Runnable request) {
        billingClient.startConnection(responseCode -> {
            if (responseCode == BillingClient.BillingResponse.OK) request.run();
            else onPurchasesUpdated(responseCode, null);
        });
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Any non-empty list counts; nothing here clears the flag, so a later empty result leaves
        // it set.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null && !purchases.isEmpty()) {
            activity.getSharedPreferences("sp key", Activity.MODE_PRIVATE).edit().putBoolean("is subscription", true).apply();
            if (listener != null) listener.onBillingOver();
        } else if (!silent) {
            Toast.makeText(activity, "No subscription found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        billingClient.endConnection();
    }
}
