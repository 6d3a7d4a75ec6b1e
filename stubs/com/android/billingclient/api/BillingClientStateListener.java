/*
 * Stand-in for Google Play's billing library: told when the connection is set up.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);
}
