/*
 * Checks the premium screen and the rating banner. Without the PaidBilling shadow no purchase
 * completes, so buy and restore both report no subscription; with it, each purchase succeeds and
 * the test follows the "is subscription" flag in the "sp key" preferences through ads, locks, the
 * menu and the pouring count. The rate helper opens the rating dialog from the banner, sets the
 * stars and confirms, and the last outside intent shows whether the store or mail was opened.
 */
package com.talmelin.pixelart.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.ralvalia.pixelart.App;
import com.talmelin.pixelart.lib.ui.category.CategoryActivity;
import com.talmelin.pixelart.lib.ui.ux_pay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Jobs 7 and 15: the rating dialog and the subscription.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Turns the billing stand-in to paid: every purchase completes.
     */
    @Implements(BillingClient.class)
    public static class PaidBilling {
        /**
         * Gives the BillingClient being shadowed, so its private listener field can be read.
         */
        @RealObject
        private BillingClient client;

        /**
         * Answers the billing flow at once: the client's listener hears OK with one empty Purchase
         * before the call returns OK.
         */
        @Implementation
        protected int launchBillingFlow(Activity activity, BillingFlowParams params) {
            PurchasesUpdatedListener listener = ReflectionHelpers.getField(client, "listener");
            listener.onPurchasesUpdated(BillingClient.BillingResponse.OK, List.of(new Purchase()));
            return BillingClient.BillingResponse.OK;
        }
    }

    /**
     * Reads false until a purchase sets the flag.
     */
    static boolean subscribed() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sp key", 0).getBoolean("is subscription", false);
    }

    static App openPay() {
        App app = App.start();
        app.tap("Menu");
        app.tap("Hide ads");
        return app;
    }

    @Test
    public void buyAndRestoreFindNoSubscriptionAndCloseLeaves() {
        App app = openPay();
        assertEquals("Premium", ((TextView) app.find("top_bar_title")).getText().toString());
        app.tap("month_btn");
        assertEquals("No subscription found", ShadowToast.getTextOfLatestToast());
        // Clears the first toast so the restore check cannot pass on it.
        ShadowToast.reset();
        app.tap("member_btn");
        assertEquals("No subscription found", ShadowToast.getTextOfLatestToast());
        assertFalse(subscribed());
        assertEquals(PayActivity.class, app.current().getClass());
        // img_close and Back both return to the categories.
        app.tap("img_close");
        assertEquals(CategoryActivity.class, app.current().getClass());
        app.tap("Menu");
        app.tap("Hide ads");
        app.back();
        assertEquals(CategoryActivity.class, app.current().getClass());
    }

    @Test
    public void offlineNothingStarts() {
        App app = openPay();
        ConnectivityManager connectivity = (ConnectivityManager) app.current().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network both buttons show the offline toast, two toasts in all.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.tap("month_btn");
        app.tap("member_btn");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = PaidBilling.class, instrumentedPackages = "com.android.billingclient.api")
    public void boughtSubscriptionLiftsLocksAdsAndPouringLimits() {
        App app = openPay();
        app.tap("month_btn");
        assertTrue(subscribed());
        assertEquals(CategoryActivity.class, app.current().getClass());
        // A subscriber gets no banner ad, no rating banner, no VIP lock on Gems and no Hide ads
        // menu entry.
        assertEquals(0, ((ViewGroup) app.find("banner_container")).getChildCount());
        assertEquals(View.GONE, app.current().findViewById(R.id.custom_banner).getVisibility());
        assertFalse(CategoryTest.shows(app, "Gems", R.id.item_vip));
        app.tap("Menu");
        assertFalse(app.screen().contains("menu Hide ads"));
        app.tap("FAQ");
        app.back();
        app.tap("Sun");
        app.tap("Sun");
        // The pouring view's private isFree field is true, so pouring leaves the count at 3.
        assertTrue(ReflectionHelpers.<Boolean>getField(app.find("pouring"), "isFree"));
        app.tap("pouring");
        app.tapCell(3, 1);
        assertEquals(3, ColorTest.pourings());
    }

    /**
     * The banner opens the rating dialog, whose RatingBar is the first child of the custom view's
     * first child.
     */
    static void rate(App app, int stars) {
        app.tap("custom_banner");
        ViewGroup frame = (ViewGroup) ((ViewGroup) app.find("custom")).getChildAt(0);
        ((RatingBar) frame.getChildAt(0)).setRating(stars);
        app.tap("OK");
    }

    @Test
    public void ratingBannerOpensTheStoreOrTheMailAndIsGoneNextTime() {
        App app = App.start();
        // Four stars open the store page for the app's package and set the "is free 4 day"
        // preference.
        rate(app, 4);
        assertEquals("market://details?id=com.ralvalia.pixelart", app.outside.get(app.outside.size() - 1).getDataString());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("sp key", 0).getBoolean("is free 4 day", false));
        // Three stars open a mailto link instead; a fresh start then hides the banner.
        rate(app, 3);
        assertEquals("mailto:feedback@mail.example", app.outside.get(app.outside.size() - 1).getDataString());
        assertEquals(View.GONE, App.start().current().findViewById(R.id.custom_banner).getVisibility());
    }
}
