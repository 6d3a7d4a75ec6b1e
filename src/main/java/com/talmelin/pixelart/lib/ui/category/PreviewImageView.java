package com.talmelin.pixelart.lib.ui.category;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.talmelin.pixelart.lib.llib.FileCash;

import java.io.IOException;

/**
 * Image view that loads a saved preview by hash and enlarges small ones to stay sharp.
 */
public class PreviewImageView extends AppCompatImageView {

    private Context context;

    public PreviewImageView(Context context) {
        super(context);
        init(context);
    }

    public PreviewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PreviewImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    /**
     * On IOException the cell is cleared, so a recycled cell shows no other item's image.
     * The crop scale type is set either way.
     */
    public void setImageId(String hash, boolean isColor) {
        FileCash cash = new FileCash(context);
        try {
            Bitmap bm = cash.readPreviewFromId(hash, isColor);
            // Upscale small previews by an integer factor, without filtering, to keep pixels sharp
            int scale = 1;
            // Integer division: width 64 gives scale 4 (256 px), width 150 gives scale 2 (300 px),
            // and width 300 or more stays at 1.
            if (bm.getWidth() < 300) scale = 300 / bm.getWidth();
            setImageBitmap(Bitmap.createScaledBitmap(bm, bm.getWidth() * scale, bm.getHeight() * scale, false));
        } catch (IOException e) {
            e.printStackTrace();
            setImageBitmap(null);
        }
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
}
