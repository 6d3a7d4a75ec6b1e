/*
 * Checks the gallery reached from the menu and the full view of one picture. galleryWith copies
 * bundled asset files into the PixelArt folder as PNGs, so the gallery has finished pictures
 * without any colouring; the tests then count grid entries, open the detail, share, delete, and
 * mix in files that do not decode. The delete test queues async work by hand to see the grid
 * before and after its reload.
 */
package com.talmelin.pixelart.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.ralvalia.pixelart.App;
import com.talmelin.pixelart.lib.ui.gallery.ImageDetail;
import com.talmelin.pixelart.lib.ui.gallery.MyGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 17 and 18: my gallery and the picture detail.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Starts from the launcher and opens the gallery through the menu's "My gallery" entry.
     */
    static App openGallery() {
        App app = App.start();
        app.tap("Menu");
        app.tap("My gallery");
        return app;
    }

    /**
     * The PixelArt folder that MyGallery reads, holding the named bundled pictures as finished ones.
     */
    static File galleryWith(String... hashes) throws IOException {
        // Uses the same folder rule as a finished picture's save: external storage when MyGallery
        // sees an SD card, else the app's files directory.
        File dir = new File(MyGallery.isSdPresent() ? Environment.getExternalStorageDirectory() : RuntimeEnvironment.getApplication().getFilesDir(), "PixelArt");
        dir.mkdirs();
        for (String hash : hashes) {
            // Each hash names an asset whose bytes are copied unchanged; a missing asset throws
            // IOException.
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(hash)) {
                Files.write(new File(dir, hash + ".png").toPath(), in.readAllBytes());
            }
        }
        return dir;
    }

    @Test
    public void galleryShowsFinishedPicturesAndTheDetailSharesAndDeletes() throws IOException {
        File dir = galleryWith("c2b7e5", "c1f0a1");
        App app = openGallery();
        assertEquals(2, ((GridView) app.find("gridView")).getAdapter().getCount());
        // Tapping galleryLayout opens a picture's detail screen.
        app.tap("galleryLayout");
        assertEquals(ImageDetail.class, app.current().getClass());
        assertEquals("Full Image View", ((TextView) app.find("top_bar_title")).getText().toString());
        assertNotNull(((ImageView) app.find("mainImageView")).getDrawable());
        app.tap("shareButton");
        assertEquals(Intent.ACTION_CHOOSER, app.outside.get(app.outside.size() - 1).getAction());
        app.tap("delButton");
        // Cancel keeps both files; the second delete confirmed with Yes removes one and returns to
        // the gallery.
        app.tap("Cancel");
        assertEquals(2, dir.list().length);
        app.tap("delButton");
        List<Runnable> loading = new ArrayList<>();
        // AsyncTask work is queued in loading instead of run, so the gallery's reload after the
        // delete waits until the runnables are run by hand.
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        app.tap("Yes");
        assertEquals(MyGallery.class, app.current().getClass());
        assertEquals(1, dir.list().length);
        // While the reload runs, an adapter on the grid still counts what it last showed.
        Adapter shown = ((GridView) app.current().findViewById(R.id.gridView)).getAdapter();
        assertTrue(shown == null || shown.getCount() == 2);
        // Running the queued loads and settling refreshes the grid to the single file left.
        loading.forEach(Runnable::run);
        app.settle();
        assertEquals(1, ((GridView) app.find("gridView")).getAdapter().getCount());
    }

    @Test
    public void emptyGalleryShowsItsMessage() {
        App app = openGallery();
        // With no files in the folder the message shows, the grid is GONE, and a banner ad is
        // still added.
        assertEquals(View.VISIBLE, app.find("nofieldtv").getVisibility());
        assertEquals(View.GONE, app.current().findViewById(R.id.gridView).getVisibility());
        assertTrue(((ViewGroup) app.find("banner_container")).getChildAt(0) instanceof AdView);
    }

    @Test
    public void aFileThatDoesNotDecodeLeavesTheOthersOpeningTheirOwnPicture() throws IOException {
        File dir = galleryWith("c2b7e5");
        // As on a device, data that is no picture decodes to nothing.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Three undecodable files sit beside one real picture, and the gallery lists only the real
        // one.
        for (String name : new String[]{"a.png", "b.png", "c.png"}) Files.write(new File(dir, name).toPath(), "not a picture".getBytes());
        App app = openGallery();
        assertEquals(1, ((GridView) app.find("gridView")).getAdapter().getCount());
        app.tap("galleryLayout");
        // The tapped entry carries its own file name, so grid positions line up with the files
        // that decoded.
        assertEquals("c2b7e5.png", app.current().getIntent().getStringExtra("ImgUrl"));
    }
}
