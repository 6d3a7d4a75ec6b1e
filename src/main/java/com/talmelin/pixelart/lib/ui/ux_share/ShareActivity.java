/*
 * Shows an enlarged preview of a cached image and shares it through the system chooser. onCreate
 * reads the image id and name from the launching intent's extras, loads the preview through
 * FileCash, scales it up and keeps the result in the bitmap field. The three social buttons are
 * hidden, so only the generic share button does work. saveInCache writes the bitmap as a PNG to
 * images/image.png in the app cache. shareImage then turns that same file into a content URI
 * through FileProvider and sends it.
 */
package com.talmelin.pixelart.lib.ui.ux_share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.llib.FileCash;
import com.talmelin.pixelart.lib.ui.base.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys the launching intent supplies: the id locates the cached preview, and the name is
     * shown in the title.
     */
    public static final String EX_IMAGE_ID = "ex image id";
    public static final String EX_IMAGE_NAME = "ex image name";
    /**
     * Holds the scaled preview; it stays null if loading throws, and the share button then does
     * nothing.
     */
    private Bitmap bitmap;
    private String imgId;
    private String imgName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share);

        Bundle extras = getIntent().getExtras();
        imgId = extras.getString(EX_IMAGE_ID);
        imgName = extras.getString(EX_IMAGE_NAME);
        ((TextView) findViewById(R.id.top_bar_title)).setText("Share: " + imgName);

        findViewById(R.id.top_bar_menu).setVisibility(View.GONE);
        findViewById(R.id.top_bar_check).setVisibility(View.INVISIBLE);

        findViewById(R.id.share_bt_vk).setVisibility(View.GONE);
        findViewById(R.id.share_bt_facebook).setVisibility(View.GONE);
        findViewById(R.id.share_bt_inst).setVisibility(View.GONE);

        findViewById(R.id.share_bt_vk).setOnClickListener(this);
        findViewById(R.id.share_bt_facebook).setOnClickListener(this);
        findViewById(R.id.share_bt_inst).setOnClickListener(this);
        findViewById(R.id.share_bt_share).setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);

        FileCash cash = new FileCash(this);
        try {
            Bitmap preview = cash.readPreviewFromId(imgId, false);
            // Scale small previews up by a whole factor so they are at least about 600px wide
            int multiplier = 1;
            if (preview.getWidth() < 600) {
                // Integer division gives a whole factor: a 32px-wide preview gets 600/32 = 18 and
                // becomes 576px wide, and a 250px preview gets 2 and becomes 500px.
                multiplier = 600 / preview.getWidth();
            }
            // Passing false turns off filtering, so enlarged pixels stay as sharp blocks instead
            // of being blurred.
            bitmap = Bitmap.createScaledBitmap(preview, preview.getWidth() * multiplier, preview.getHeight()
                    * multiplier, false);
            ((ImageView) findViewById(R.id.share_img)).setImageBitmap(bitmap);
        } catch (IOException e) {
            // On failure the error is only printed, and the image view stays empty.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_bar_back) {
            onBackPressed();
        } else if (id == R.id.share_bt_vk) {
        } else if (id == R.id.share_bt_facebook) {
        } else if (id == R.id.share_bt_inst) {
        } else if (id == R.id.share_bt_share) {
            // The file must be written first because shareImage reads the same cache path; with no
            // preview, or when the write fails, nothing is shared.
            if (bitmap != null && saveInCache()) shareImage();
        }
    }

    private boolean saveInCache() {
        try {
            File imagePath = new File(getCacheDir(), "images");
            // If the directory cannot be made, the FileOutputStream constructor throws
            // FileNotFoundException and saveInCache returns false.
            imagePath.mkdirs();
            // Every share overwrites the same image.png, so only the most recent image is kept
            // there.
            FileOutputStream stream = new FileOutputStream(imagePath + "/image.png");
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void shareImage() {
        String packageName = getPackageName();
        File newFile = new File(new File(getCacheDir(), "images"), "image.png");
        // The package name serves as the FileProvider authority; the manifest must declare a
        // provider with that authority that exposes this cache folder, or getUriForFile throws
        // IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(this, packageName, newFile);

        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // The read grant lets the receiving app open the content URI without needing storage
            // permission.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            // The soc_msg string is used as a format pattern, with the package name filled in as
            // its first argument.
            shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(getResources().getString(R.string.soc_msg), packageName));

            // The chooser lets the user pick the target app every time instead of using a default.
            startActivity(Intent.createChooser(shareIntent, "Share Pixel Art"));
        }
    }

}
