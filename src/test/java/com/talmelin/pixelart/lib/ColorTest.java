/*
 * Checks a category's picture grid and the colouring screen: which pictures open payment or
 * colouring, how taps and pouring colour cells, how progress is stored as a preview and drawn in
 * the grid, and where a finished picture goes. The helpers open a picture by tapping its category
 * then its title, read the saved preview through FileCash, and read the remaining pourings from
 * the "sp key" preferences. A cell counts as coloured only when its preview pixel is fully opaque,
 * since uncoloured cells come back faded or clear.
 */
package com.talmelin.pixelart.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvalia.pixelart.App;
import com.talmelin.pixelart.lib.llib.FileCash;
import com.talmelin.pixelart.lib.ui.coloring.ColorActivity;
import com.talmelin.pixelart.lib.ui.gallery.MyGallery;
import com.talmelin.pixelart.lib.ui.ux_pay.PayActivity;
import com.talmelin.pixelart.lib.ui.ux_share.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

/**
 * Jobs 9 to 14: the picture grid and the colouring screen. The Sun picture (8x8) is yellow, number
 * 1, with two orange cells, number 2, at (2,3) and (5,3).
 */
@RunWith(RobolectricTestRunner.class)
public class ColorTest {

    /**
     * Leaves whatever the picture tap opens in front, the colouring screen for free pictures.
     */
    static App open(String category, String picture) {
        App app = App.start();
        app.tap(category);
        app.tap(picture);
        return app;
    }

    /**
     * With false, readPreviewFromId returns the saved progress rather than the full picture, as
     * RulesTest shows; a hash with no picture throws IOException.
     */
    static boolean coloured(String hash, int x, int y) throws IOException {
        return Color.alpha(new FileCash(RuntimeEnvironment.getApplication()).readPreviewFromId(hash, false).getPixel(x, y)) == 0xFF;
    }

    /**
     * Falls back to 3 when nothing is stored, the count a fresh install starts with.
     */
    static int pourings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sp key", 0).getInt("total pouring", 3);
    }

    @Test
    public void pictureGridOpensPayForVipAndColouringForFree() {
        App app = App.start();
        app.tap("Squares");
        assertTrue(CategoryTest.shows(app, "House", R.id.item_vip));
        assertFalse(CategoryTest.shows(app, "Square", R.id.item_vip));
        app.tap("House");
        assertEquals(PayActivity.class, app.current().getClass());
        app.back();
        app.tap("Square");
        Intent intent = app.current().getIntent();
        assertEquals(ColorActivity.class, app.current().getClass());
        // The colouring screen gets the picture's id, name and an ad flag through the intent
        // extras.
        assertEquals("c1f0a1", intent.getStringExtra("color image ID"));
        assertEquals("Square", intent.getStringExtra("color image NAME"));
        assertFalse(intent.getBooleanExtra("color is admob", true));
    }

    @Test
    public void cellTakesItsColourOnlyForThePickedNumberAndProgressIsKept() throws IOException {
        App app = open("Sun", "Sun");
        // Number 1 is the picked number when the screen opens, so yellow (3,1) colours while
        // orange (2,3), a number 2 cell, stays blank.
        app.tapCell(3, 1);
        app.tapCell(2, 3);
        assertTrue(coloured("c2b7e5", 3, 1));
        assertFalse(coloured("c2b7e5", 2, 3));
        app.back();
        Bitmap cell = ((BitmapDrawable) ((ImageView) app.findAll("item_image").get(0)).getDrawable()).getBitmap();
        // Grid thumbnails draw each cell 37 pixels wide, so cell (3,1) is sampled at (3*37+1,
        // 37+1) = (112, 38), inside that cell, in yellow #FBC02D.
        assertEquals(Color.parseColor("#FBC02D"), cell.getPixel(3 * 37 + 1, 37 + 1));
        app.tap("Sun");
        // Picking number 2 by its label lets (2,3) colour; (3,1) still coloured proves progress
        // survived leaving and reopening.
        app.tap("2");
        app.tapCell(2, 3);
        assertTrue(coloured("c2b7e5", 3, 1) && coloured("c2b7e5", 2, 3));
    }

    @Test
    public void clearStartsThePictureOver() throws IOException {
        App app = open("Sun", "Sun");
        app.tapCell(3, 1);
        app.back();
        // A long tap on the picture offers Clear.
        app.longTap("Sun");
        app.tap("Clear");
        assertFalse(coloured("c2b7e5", 3, 1));
        Bitmap cell = ((BitmapDrawable) ((ImageView) app.findAll("item_image").get(0)).getDrawable()).getBitmap();
        // A cleared cell in the thumbnail fades back to alpha 0x60, the same as a never-coloured
        // one.
        assertEquals(0x60, Color.alpha(cell.getPixel(3 * 37 + 1, 37 + 1)));
    }

    @Test
    public void pouringFillsTheConnectedCellsOfTheNumberForOnePouring() throws IOException {
        App app = open("Sun", "Sun");
        app.tap("pouring");
        // Pouring from (3,1) fills every yellow cell connected to it, reaching (1,2) and (5,6),
        // and uses one pouring: 3 becomes 2.
        app.tapCell(3, 1);
        assertTrue(coloured("c2b7e5", 1, 2) && coloured("c2b7e5", 5, 6));
        assertEquals(2, pourings());
        app.tap("2");
        app.tap("pouring");
        app.tapCell(2, 3);
        assertTrue(coloured("c2b7e5", 2, 3));
        // The two orange cells are not connected, so pouring at (2,3) leaves (5,3) blank.
        assertFalse(coloured("c2b7e5", 5, 3));
        assertEquals(1, pourings());
        app.back();
        // The count lives in preferences, so after reopening the third pouring brings it to 0.
        app.tap("Sun");
        app.tap("2");
        app.tap("pouring");
        app.tapCell(5, 3);
        assertEquals(0, pourings());
    }

    @Test
    public void withNoPouringLeftTheDialogClosesPlaysAVideoOrSubscribes() {
        // No pourings left before start, so tapping pouring opens the dialog with close, subscribe
        // and video buttons.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp key", 0).edit().putInt("total pouring", 0).commit();
        App app = open("Sun", "Sun");
        app.tap("pouring");
        app.tap("pour_close");
        assertNull(app.dialog());
        app.tap("pouring");
        app.tap("pour_sub");
        assertEquals(PayActivity.class, app.current().getClass());
        app.back();
        app.tap("pouring");
        app.tap("pour_video");
        // Watching the video restores the count to 3, after which pouring opens no dialog.
        assertEquals(3, pourings());
        app.tap("pouring");
        assertNull(app.dialog());
    }

    @Test
    public void interstitialOnlyWhereTheGridAsksForIt() {
        App app = open("Sun", "Sun");
        assertNull(app.dialog());
        app.back();
        // Sun opens with no interstitial, while Tree from the same grid shows one whose message is
        // "Ad".
        app.tap("Tree");
        assertEquals("Ad", ((TextView) app.find("message")).getText().toString());
    }

    @Test
    public void finishedPictureGoesToTheGalleryAndIsShared() {
        App app = open("Sun", "Sun");
        app.tap("pouring");
        // Colouring the whole picture: one pouring fills the yellow cells, then the two separate
        // orange cells are tapped one by one.
        app.tapCell(3, 1);
        app.tap("2");
        app.tapCell(2, 3);
        app.tapCell(5, 3);
        // The finished picture is saved as PixelArt/<id>.png under external storage when MyGallery
        // sees an SD card, else under the app's files directory.
        File dir = MyGallery.isSdPresent() ? Environment.getExternalStorageDirectory() : app.current().getFilesDir();
        assertTrue(new File(dir, "PixelArt/c2b7e5.png").exists());
        app.tap("Done");
        assertEquals(ShareActivity.class, app.current().getClass());
        // The share picture is 75 pixels per cell, so 8 cells give 600.
        assertEquals(8 * 75, ((BitmapDrawable) ((ImageView) app.find("share_img")).getDrawable()).getBitmap().getWidth());
        app.tap("Share");
        Intent chooser = app.outside.get(app.outside.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose stream points at the app's content provider
        // path.
        Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.ralvalia.pixelart/images/image.png", image.toString());
    }

    @Test
    public void shareScreenWithoutAPreviewSharesNothing() {
        App app = App.start();
        // ShareActivity is started directly with an id that has no preview; settle runs pending
        // work before Share is tapped.
        app.current().startActivity(new Intent(app.current(), ShareActivity.class)
                .putExtra(ShareActivity.EX_IMAGE_ID, "unknown").putExtra(ShareActivity.EX_IMAGE_NAME, "Unknown"));
        app.settle();
        int started = app.outside.size();
        app.tap("Share");
        // No preview means Share starts no intent at all.
        assertEquals(started, app.outside.size());
    }
}
