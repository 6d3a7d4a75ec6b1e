/*
 * Stand-in for Facebook Audience Network, which can't run here: told when a video loaded and when
 * it was watched to the end.
 */
package com.facebook.ads;

public interface RewardedVideoAdListener {
    void onAdLoaded(Ad ad);

    void onRewardedVideoCompleted();
}
