/*
 * Stand-in for Facebook Audience Network, which can't run here: told when a full-screen ad loaded.
 */
package com.facebook.ads;

public interface InterstitialAdListener {
    void onAdLoaded(Ad ad);
}
