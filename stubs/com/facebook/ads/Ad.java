package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network, which can't run here: an ad.
 */
public interface Ad {
}
