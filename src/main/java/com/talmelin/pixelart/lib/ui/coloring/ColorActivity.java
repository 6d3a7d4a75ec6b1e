/*
 * Loads the picture and its saved progress through FileCash, then builds three parallel per-pixel
 * arrays: colour, palette number and coloured flag. CellView draws from these arrays directly, and
 * its taps come back through onCellTap. A tap colours one cell, or floods connected cells when the
 * pouring tool is on. saveProgress then writes the progress file, and once every cell is coloured
 * it writes a scaled copy to the gallery folder. Pourings are counted in the "total pouring"
 * setting, and a completed rewarded video adds to them.
 */
package com.talmelin.pixelart.lib.ui.coloring;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.llib.FileCash;
import com.talmelin.pixelart.lib.ui.base.BaseActivity;
import com.talmelin.pixelart.lib.ui.gallery.MyGallery;
import com.talmelin.pixelart.lib.ui.ux_pay.PayActivity;
import com.talmelin.pixelart.lib.ui.ux_share.ShareActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Colouring screen for the picture in "color image ID": numbered cells, a palette of the picture's
 * colours and the pouring tool. Progress is saved after every change, and the finished picture is
 * written into the PixelArt folder that MyGallery shows.
 */
public class ColorActivity extends BaseActivity implements View.OnClickListener, CellView.OnCellTap {

    private String imgId;
    private String imgName;
    private Bitmap picture;
    private int[] pixels;
    /**
     * Palette number per pixel, 0 where the pixel is transparent and so has no cell.
     */
    private int[] numbers;
    /**
     * Shared with CellView by reference, so a change here shows after invalidate.
     */
    private boolean[] coloured;
    /**
     * Only cells of this palette number can be coloured.
     */
    private int selected;
    /**
     * Pourings left for a non-subscriber, mirrored in the "total pouring" setting.
     */
    private int total;
    private FileCash cash;
    private CellView cellView;
    private PouringView pouringView;
    private LinearLayout paletteView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color);

        // imgId is also the asset name read by FileCash and the name of the progress and gallery
        // files.
        imgId = getIntent().getStringExtra("color image ID");
        imgName = getIntent().getStringExtra("color image NAME");
        ((TextView) findViewById(R.id.top_bar_title)).setText(imgName);
        findViewById(R.id.top_bar_menu).setVisibility(View.GONE);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.top_bar_check).setOnClickListener(this);

        cash = new FileCash(this);
        int[] progress;
        try {
            // The first read gives the real colours; the second overlays saved progress, so only
            // pixels coloured before keep their colour. An unknown id ends the screen.
            picture = cash.readPreviewFromId(imgId, true);
            Bitmap saved = cash.readPreviewFromId(imgId, false);
            progress = new int[saved.getWidth() * saved.getHeight()];
            saved.getPixels(progress, 0, saved.getWidth(), 0, 0, saved.getWidth(), saved.getHeight());
        } catch (IOException e) {
            e.printStackTrace();
            finish();
            return;
        }
        int w = picture.getWidth();
        // Both bitmaps come from the same asset, so progress has the picture's pixel count.
        pixels = new int[progress.length];
        picture.getPixels(pixels, 0, w, 0, 0, w, picture.getHeight());
        // Palette numbers start at 1, in the order the colours first appear; 0 marks no cell.
        List<Integer> palette = new ArrayList<>();
        numbers = new int[pixels.length];
        coloured = new boolean[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            if (Color.alpha(pixels[i]) == 0) continue;
            // For example, colours red, blue, red give numbers 1, 2, 1. contains and indexOf scan
            // the list, so this loop costs pixels times palette size.
            if (!palette.contains(pixels[i])) palette.add(pixels[i]);
            numbers[i] = palette.indexOf(pixels[i]) + 1;
            // Saved progress keeps a coloured pixel as it is; the others come back faded.
            coloured[i] = progress[i] == pixels[i];
        }
        cellView = findViewById(R.id.cells);
        cellView.setCells(w, pixels, numbers, coloured, this);

        paletteView = findViewById(R.id.palette);
        for (int n = 1; n <= palette.size(); n++) {
            final int number = n;
            int color = palette.get(n - 1);
            Button button = new Button(this);
            button.setText(String.valueOf(n));
            button.setBackgroundColor(color);
            // Weights 3, 6 and 1 sum to at most 2550, and above 1500 counts as light and gets
            // black text. White gives 2550 and black text; pure blue gives 255 and white text.
            button.setTextColor(Color.red(color) * 3 + Color.green(color) * 6 + Color.blue(color) > 1500 ? Color.BLACK : Color.WHITE);
            button.setOnClickListener(v -> select(number));
            paletteView.addView(button);
        }
        // With no opaque pixel there are no buttons and no cells, and selecting 1 only sets the
        // number.
        select(1);

        // 3 is the allowance before any pouring has been spent.
        total = getSp().getInt("total pouring", 3);
        pouringView = findViewById(R.id.pouring);
        // Read once when the screen opens.
        pouringView.setIsFree(isSubscription());
        pouringView.setOnClickListener(this);

        // The opening screen decides whether an interstitial plays; its unit id is the string
        // resource SplashActivity stored under "ad in", and it shows as soon as it loads.
        if (getIntent().getBooleanExtra("color is admob", false)) {
            InterstitialAd interstitialAd = new InterstitialAd(this, getString(getSp().getInt("ad in", 0)));
            interstitialAd.setAdListener(ad -> interstitialAd.show());
            interstitialAd.loadAd();
        }
    }

    private void select(int number) {
        selected = number;
        for (int i = 0; i < paletteView.getChildCount(); i++)
            paletteView.getChildAt(i).setAlpha(i + 1 == number ? 1f : 0.4f);
        cellView.setSelectedNumber(number);
    }

    /**
     * Only an uncoloured cell of the selected number takes its colour; with the pouring tool active
     * every such cell connected to it does, for one pouring, free for subscribers.
     */
    @Override
    public void onCellTap(int index) {
        // A cell of another number, an already coloured cell, or a spot with no cell does nothing.
        // A spot with no cell has number 0, while selected is at least 1.
        if (numbers[index] != selected || coloured[index]) return;
        if (pouringView.isActive()) {
            pour(index);
            if (!isSubscription()) {
                // A non-subscriber spends one pouring per use and the tool switches off; a
                // subscriber keeps it on.
                setTotal(total - 1);
                pouringView.setActive(false);
            }
        } else coloured[index] = true;
        cellView.invalidate();
        // Written after every change, so the progress file matches the screen after each tap.
        saveProgress();
    }

    /**
     * Flood fill with an explicit stack over the four neighbours, stopped by coloured cells and
     * cells of other numbers.
     */
    private void pour(int start) {
        int w = picture.getWidth();
        Deque<Integer> cells = new ArrayDeque<>();
        cells.push(start);
        while (!cells.isEmpty()) {
            int i = cells.pop();
            // Up and down moves past the grid are dropped by the range check. Left and right moves
            // are guarded by column, so a fill never wraps to the far end of the next row. With
            // w=10, index 19 is the last column, so 20 is not pushed.
            if (i < 0 || i >= numbers.length || coloured[i] || numbers[i] != selected) continue;
            coloured[i] = true;
            cells.push(i - w);
            cells.push(i + w);
            if (i % w > 0) cells.push(i - 1);
            if (i % w < w - 1) cells.push(i + 1);
        }
    }

    private void setTotal(int total) {
        this.total = total;
        // Stored first so the count outlives the screen.
        getSp().edit().putInt("total pouring", total).apply();
        pouringView.setTotal(total);
        pouringView.invalidate();
    }

    private void saveProgress() {
        // Uncoloured pixels stay 0, fully transparent, which FileCash reads as not yet coloured.
        int[] progress = new int[pixels.length];
        boolean done = true;
        for (int i = 0; i < pixels.length; i++) {
            if (coloured[i]) progress[i] = pixels[i];
            else if (numbers[i] != 0) done = false;
        }
        try {
            cash.savePreview(imgId, Bitmap.createBitmap(progress, picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888));
            // Only the tap that colours the last cell gets here with done true, since later taps
            // on coloured cells return early.
            if (done) saveToGallery();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Into the folder MyGallery reads, enlarged by a whole factor to about 600px wide.
     */
    private void saveToGallery() throws IOException {
        // External storage when MyGallery reports a card, else the app's private files.
        File dir = new File(MyGallery.isSdPresent() ? Environment.getExternalStorageDirectory() : getFilesDir(), "PixelArt");
        dir.mkdirs();
        // Integer division: a picture 16px wide gives scale 37 and 592px; anything wider than
        // 300px keeps scale 1.
        int scale = Math.max(1, 600 / picture.getWidth());
        try (FileOutputStream out = new FileOutputStream(new File(dir, imgId + ".png"))) {
            Bitmap.createScaledBitmap(picture, picture.getWidth() * scale, picture.getHeight() * scale, false)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_bar_back) {
            onBackPressed();
        } else if (id == R.id.top_bar_check) {
            startActivity(new Intent(this, ShareActivity.class)
                    .putExtra(ShareActivity.EX_IMAGE_ID, imgId)
                    .putExtra(ShareActivity.EX_IMAGE_NAME, imgName));
        } else if (id == R.id.pouring) {
            // With no pourings left a non-subscriber gets PouringDialog, given this activity
            // twice; otherwise a tap toggles the tool.
            if (!isSubscription() && total == 0) new PouringDialog(this, this).show();
            else pouringView.setActive(!pouringView.isActive());
        } else if (id == R.id.pour_video) {
            // The unit id is the "ad video" resource; the video shows once loaded, and only a
            // completed video adds three pourings.
            RewardedVideoAd video = new RewardedVideoAd(this, getString(getSp().getInt("ad video", 0)));
            video.setAdListener(new RewardedVideoAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    video.show();
                }

                @Override
                public void onRewardedVideoCompleted() {
                    setTotal(total + 3);
                }
            });
            video.loadAd();
        } else if (id == R.id.pour_sub) {
            startActivity(new Intent(this, PayActivity.class));
        }
    }
}
