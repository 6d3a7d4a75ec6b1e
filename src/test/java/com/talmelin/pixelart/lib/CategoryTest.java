/*
 * Drives the app from its launcher through App and checks the category screen: its title and
 * banner ad, the grid of bundled categories with their stickers and locks, promoted entries read
 * from shared preferences, and where the grid, menu, Back key and slider lead. Two helpers read
 * the grid: titles collects the text of each laid-out cell, and shows checks a sticker inside the
 * cell of a given title. Tests that need stored settings write them to the "sp key" preferences
 * before App.start, so the first screen already reads them.
 */
package com.talmelin.pixelart.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvalia.pixelart.App;
import com.facebook.ads.AdView;
import com.talmelin.pixelart.lib.ui.category.CategoryActivity;
import com.talmelin.pixelart.lib.ui.category.ImageArrayActivity;
import com.talmelin.pixelart.lib.ui.gallery.MyGallery;
import com.talmelin.pixelart.lib.ui.ux_faq.FaqActivity;
import com.talmelin.pixelart.lib.ui.ux_pay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 1 to 6, 8 and 16: the start, the category grid and what its screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    /**
     * Walks only the children the RecyclerView has laid out, in order, so each child must hold an
     * item_title TextView or the lookup or cast fails.
     */
    static List<String> titles(App app) {
        RecyclerView grid = (RecyclerView) app.find("category_recycler");
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++)
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.item_title)).getText().toString());
        return titles;
    }

    /**
     * The last view matching the title is taken and its parent used as the grid cell, so the title
     * view must sit directly in the cell layout; with no match, get(found.size() - 1) is get(-1)
     * and throws.
     */
    static boolean shows(App app, String title, int id) {
        List<View> found = app.findAll(title);
        View cell = (View) found.get(found.size() - 1).getParent();
        return cell.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void startOpensTheCategoriesTitledWithTheAppName() {
        App app = App.start();
        assertEquals(CategoryActivity.class, app.current().getClass());
        assertEquals("Pixel Art", ((TextView) app.find("top_bar_title")).getText().toString());
        assertTrue(((LinearLayout) app.find("banner_container")).getChildAt(0) instanceof AdView);
    }

    @Test
    public void gridListsTheBundledCategoriesWithStickersAndLocks() {
        App app = App.start();
        assertEquals(List.of("Sun", "Squares", "Gems"), titles(app));
        // The category grid is laid out in two columns.
        assertEquals(2, ((GridLayoutManager) ((RecyclerView) app.find("category_recycler")).getLayoutManager()).getSpanCount());
        // Each category carries a different sticker: Sun new, Squares update, Gems new game; of
        // the three only Gems carries the VIP lock.
        assertTrue(shows(app, "Sun", R.id.item_new) && shows(app, "Squares", R.id.item_update) && shows(app, "Gems", R.id.item_new_game));
        assertTrue(shows(app, "Gems", R.id.item_vip));
        assertFalse(shows(app, "Sun", R.id.item_vip) || shows(app, "Sun", R.id.item_update));
        // The first cell's picture is expected to be loaded by the time App.start returns.
        assertNotNull(((ImageView) app.findAll("item_image").get(0)).getDrawable());
    }

    @Test
    public void promotedAppsTakeTheirSlotsUntilTheFirstEmptyOne() {
        // One promoted entry as JSON holding resource ids for its image, name and link; the second
        // copy differs only in position, 5 instead of 2.
        String app1 = "{\"position\":2,\"rAppImage\":" + R.drawable.ic_vip + ",\"rAppName\":" + R.string.subs + ",\"rAppUrl\":" + R.string.soc_msg + "}";
        // Written before App.start so the category screen finds the promotions when it first
        // builds its grid.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp key", 0).edit()
                .putString("sp more apps", "[" + app1 + "," + app1.replace("position\":2", "position\":5") + "]").commit();
        App app = App.start();
        // The position 2 entry lands second, under its name string "Premium"; the position 5 entry
        // does not appear at all.
        assertEquals(List.of("Sun", "Premium", "Squares", "Gems"), titles(app));
        assertTrue(shows(app, "Premium", R.id.item_new_game));
        // Tapping the promotion sends a VIEW intent out of the app, the last one recorded in
        // app.outside.
        app.tap("Premium");
        assertEquals(Intent.ACTION_VIEW, app.outside.get(app.outside.size() - 1).getAction());
    }

    @Test
    public void categoryTapOpensItsPictures() {
        App app = App.start();
        app.tap("Squares");
        assertEquals(ImageArrayActivity.class, app.current().getClass());
        assertEquals("Squares", ((TextView) app.find("top_bar_title")).getText().toString());
        assertEquals(List.of("Square", "House"), titles(app));
    }

    @Test
    public void menuOpensFaqFacebookPayAndGallery() {
        App app = App.start();
        // Menu is tapped again before each entry, since the steps expect it closed after every
        // choice.
        app.tap("Menu");
        app.tap("FAQ");
        assertEquals(FaqActivity.class, app.current().getClass());
        assertTrue(app.screen().contains("How do I colour a picture?"));
        app.back();
        app.tap("Menu");
        app.tap("Facebook");
        // With no link stored under "sp fb url", the Facebook entry shows this toast.
        assertEquals("Go to Facebook", ShadowToast.getTextOfLatestToast());
        app.tap("Menu");
        app.tap("Hide ads");
        assertEquals(PayActivity.class, app.current().getClass());
        app.back();
        app.tap("Menu");
        app.tap("My gallery");
        assertEquals(MyGallery.class, app.current().getClass());
    }

    @Test
    public void facebookOpensTheStoredLink() {
        // The link is stored before start so the Facebook entry opens it as the intent's data.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp key", 0).edit().putString("sp fb url", "https://facebook.example/pixel").commit();
        App app = App.start();
        app.tap("Menu");
        app.tap("Facebook");
        assertEquals("https://facebook.example/pixel", app.outside.get(app.outside.size() - 1).getDataString());
    }

    @Test
    public void backAsksBeforeItClosesTheApp() {
        App app = App.start();
        // The first Back keeps the categories in front and asks; only Exit closes the app.
        app.back();
        assertEquals(CategoryActivity.class, app.current().getClass());
        app.tap("Exit");
        assertEquals("== the app is closed\n", app.screen());
    }

    @Test
    public void sliderShowsTheRatingBannerAndOpensTheStore() throws InterruptedException {
        App app = App.start();
        ImageView page = (ImageView) app.find("img_slider");
        // The slider picture arrives asynchronously, so this polls up to 100 times, 20 ms apart
        // (about 2 seconds), idling the main looper each time until a drawable appears.
        for (int i = 0; i < 100 && page.getDrawable() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(page.getDrawable());
        app.tap("img_slider");
        // A slider tap leaves the app for a store link.
        assertTrue(app.outside.get(app.outside.size() - 1).getDataString().startsWith("market://details"));
    }
}
