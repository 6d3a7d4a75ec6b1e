package com.android.billingclient.api;

/**
 * Stand-in for Google Play's billing library: told when the connection is set up.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);
}
