/*
 * Checks the rules the other tests lean on by calling the classes directly instead of tapping:
 * FileCash previews, NetworkChecker, and FiveStarsDialog's counting and rating branches. An
 * activity from App.start supplies the context each of them needs.
 */
package com.talmelin.pixelart.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.ralvalia.pixelart.App;
import com.talmelin.pixelart.lib.fivestarslibrary.FiveStarsDialog;
import com.talmelin.pixelart.lib.llib.FileCash;
import com.talmelin.pixelart.lib.subscription.NetworkChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;

/**
 * The rules the jobs rest on: saved or uncoloured previews, the network check and the rating
 * dialog's branches.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void previewKeepsSavedPixelsFadesTheRestAndRefusesUnknownPictures() throws IOException {
        Activity activity = App.start().current();
        FileCash cash = new FileCash(activity);
        // With true the full picture comes back; with false, the saved progress over a faded copy.
        Bitmap picture = cash.readPreviewFromId("c2b7e5", true);
        Bitmap progress = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Progress holds a single coloured cell, (3,1); every other pixel of the new bitmap is
        // transparent.
        progress.setPixel(3, 1, picture.getPixel(3, 1));
        cash.savePreview("c2b7e5", progress);
        Bitmap preview = cash.readPreviewFromId("c2b7e5", false);
        assertEquals(picture.getPixel(3, 1), preview.getPixel(3, 1));
        // A cell with no saved colour comes back at alpha 0x60 with equal red and blue, while
        // (0,0) stays at alpha 0.
        assertEquals(0x60, Color.alpha(preview.getPixel(4, 1)));
        assertEquals(Color.red(preview.getPixel(4, 1)), Color.blue(preview.getPixel(4, 1)));
        assertEquals(0, Color.alpha(preview.getPixel(0, 0)));
        // An id with no picture behind it throws rather than returning a blank preview.
        assertThrows(IOException.class, () -> cash.readPreviewFromId("nothing", false));
    }

    @Test
    public void networkCountsOnlyWhenConnected() {
        Activity activity = App.start().current();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertTrue(NetworkChecker.isNetworkAvailable(activity));
        // A network that exists but is DISCONNECTED counts as unavailable.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(NetworkChecker.isNetworkAvailable(activity));
    }

    @Test
    public void ratingDialogWaitsForItsTurnAndHandsLowRatingsToTheNegativeListener() {
        App app = App.start();
        int[] heard = new int[2];
        FiveStarsDialog dialog = new FiveStarsDialog(app.current(), "support@mail.example");
        // With upper bound 4, a 2-star rating goes to the negative listener.
        dialog.setUpperBound(4);
        dialog.setNegativeReviewListener(stars -> heard[0] = stars);
        dialog.setReviewListener(stars -> heard[1] = stars);
        // showAfter(2) shows nothing on the first call and the dialog on the second, so calls are
        // counted across invocations.
        dialog.showAfter(2);
        assertNull(app.dialog());
        dialog.showAfter(2);
        ((RatingBar) ((ViewGroup) ((ViewGroup) app.find("custom")).getChildAt(0)).getChildAt(0)).setRating(2);
        app.tap("OK");
        assertEquals(2, heard[0]);
        assertEquals(2, heard[1]);
        // The low rating reaches both listeners and starts no mailto intent.
        assertTrue(app.outside.stream().noneMatch(intent -> "mailto".equals(intent.getScheme())));
    }
}
