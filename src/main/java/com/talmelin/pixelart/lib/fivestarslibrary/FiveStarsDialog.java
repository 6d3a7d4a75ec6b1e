package com.talmelin.pixelart.lib.fivestarslibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RatingBar;

/**
 * Rating dialog with five stars. A rating at or above the upper bound opens the app's store page;
 * a lower one goes to the negative review listener, or without one to an email to the support
 * address. The review listener hears every rating.
 */
public class FiveStarsDialog implements DialogInterface.OnClickListener {

    private final Context context;
    private final String supportEmail;
    private String title;
    private String rateText;
    private boolean forceMode;
    private int upperBound = 4;
    private NegativeReviewListener negativeReviewListener;
    private ReviewListener reviewListener;
    private RatingBar ratingBar;

    public FiveStarsDialog(Context context, String supportEmail) {
        this.context = context;
        this.supportEmail = supportEmail;
    }

    public void setRateText(String rateText) {
        this.rateText = rateText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * In force mode the dialog can only be left by rating.
     */
    public void setForceMode(boolean forceMode) {
        this.forceMode = forceMode;
    }

    public void setUpperBound(int upperBound) {
        this.upperBound = upperBound;
    }

    public void setNegativeReviewListener(NegativeReviewListener negativeReviewListener) {
        this.negativeReviewListener = negativeReviewListener;
    }

    public void setReviewListener(ReviewListener reviewListener) {
        this.reviewListener = reviewListener;
    }

    /**
     * Counts the calls in the settings and shows the dialog once it has been asked for
     * numberOfAccess times.
     */
    public void showAfter(int numberOfAccess) {
        SharedPreferences sp = context.getSharedPreferences("sp key", Context.MODE_PRIVATE);
        int asked = sp.getInt("five stars asked", 0) + 1;
        sp.edit().putInt("five stars asked", asked).apply();
        if (asked < numberOfAccess) return;
        ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        FrameLayout frame = new FrameLayout(context);
        frame.addView(ratingBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(rateText)
                .setView(frame).setCancelable(!forceMode).setPositiveButton("OK", this);
        if (!forceMode) builder.setNegativeButton("Not now", null);
        builder.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int stars = (int) ratingBar.getRating();
        if (stars >= upperBound) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } else if (negativeReviewListener != null) {
            negativeReviewListener.onNegativeReview(stars);
        } else {
            context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + supportEmail)));
        }
        if (reviewListener != null) reviewListener.onReview(stars);
    }
}
