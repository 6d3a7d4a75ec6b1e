package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network, which can't run here: told when a video loaded and when
 * it was watched to the end.
 */
public interface RewardedVideoAdListener {
    void onAdLoaded(Ad ad);

    void onRewardedVideoCompleted();
}
