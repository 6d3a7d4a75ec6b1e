package com.talmelin.pixelart.lib.subscription;

public interface SubscriptionManager {

    void startPurchaseFlow(String productId, BillingOverListener listener);

    /**
     * Looks for owned subscriptions; unless silent, tells the user when there is none.
     */
    void restorePurchases(boolean silent);

    void onDestroy();

    interface BillingOverListener {
        void onBillingOver();
    }
}
