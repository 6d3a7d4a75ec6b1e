/*
 * Receives every rating confirmed with OK in FiveStarsDialog, after the other handling.
 */
package com.talmelin.pixelart.lib.fivestarslibrary;

public interface ReviewListener {
    void onReview(int stars);
}
