/*
 * Stand-in for Facebook Audience Network's rewarded video, which can't run here: it loads at once,
 * shows nothing and reports the video watched.
 */
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {

    private RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context, String placementId) {
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        listener.onAdLoaded(this);
    }

    public void show() {
        listener.onRewardedVideoCompleted();
    }
}
