/*
 * Receives FiveStarsDialog ratings below the upper bound, in place of the support email.
 */
package com.talmelin.pixelart.lib.fivestarslibrary;

public interface NegativeReviewListener {
    void onNegativeReview(int stars);
}
