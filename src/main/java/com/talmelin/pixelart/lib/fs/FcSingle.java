package com.talmelin.pixelart.lib.fs;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Single shared reader of the files bundled in the app's assets: data_json and the pictures, named
 * by their hash.
 */
public class FcSingle {

    private static FcSingle inst;
    private AssetManager assets;

    public static FcSingle getInst() {
        if (inst == null) inst = new FcSingle();
        return inst;
    }

    /**
     * Called by BaseActivity on creation, so the assets are known before any file is read.
     */
    public void init(Context context) {
        assets = context.getApplicationContext().getAssets();
    }

    /**
     * Throws IOException when no such file is bundled.
     */
    public byte[] readFile(String name) throws IOException {
        try (InputStream in = assets.open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}
