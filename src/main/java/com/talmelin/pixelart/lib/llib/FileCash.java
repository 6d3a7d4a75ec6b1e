package com.talmelin.pixelart.lib.llib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.talmelin.pixelart.lib.fs.FcSingle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures by hash, and the colouring progress saved for each: a PNG of the picture's size holding
 * the coloured pixels and transparency elsewhere.
 */
public class FileCash {

    private final File dir;

    public FileCash(Context context) {
        dir = new File(context.getFilesDir(), "previews");
    }

    /**
     * With isColor the picture in its own colours; otherwise its saved progress, where every pixel
     * not yet coloured shows as a faded grey. Throws IOException for an unknown hash.
     */
    public Bitmap readPreviewFromId(String hash, boolean isColor) throws IOException {
        byte[] data = FcSingle.getInst().readFile(hash);
        Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (isColor) return picture;
        int w = picture.getWidth(), h = picture.getHeight();
        int[] pixels = new int[w * h];
        int[] saved = new int[w * h];
        picture.getPixels(pixels, 0, w, 0, 0, w, h);
        File file = new File(dir, hash);
        if (file.exists()) BitmapFactory.decodeFile(file.getPath()).getPixels(saved, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            if (Color.alpha(pixels[i]) != 0 && Color.alpha(saved[i]) == 0) {
                int grey = (Color.red(pixels[i]) * 30 + Color.green(pixels[i]) * 59 + Color.blue(pixels[i]) * 11) / 100;
                pixels[i] = Color.argb(0x60, grey, grey, grey);
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    public void savePreview(String hash, Bitmap progress) throws IOException {
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, hash))) {
            progress.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public void removePreview(String hash) {
        new File(dir, hash).delete();
    }
}
