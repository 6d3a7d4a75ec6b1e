package com.talmelin.pixelart.lib.ui.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talmelin.pixelart.lib.fs.FcSingle;

/**
 * Base of the app's screens: the shared settings file "sp key" and link opening.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FcSingle.getInst().init(this);
    }

    public SharedPreferences getSp() {
        return getSharedPreferences("sp key", MODE_PRIVATE);
    }

    /**
     * The stored string, or "" when unset.
     */
    public String getSpStringSt(String key) {
        return getSp().getString(key, "");
    }

    /**
     * The stored string, or null when unset.
     */
    public String getSpString(String key) {
        return getSp().getString(key, null);
    }

    /**
     * Set by SubscriptionManagerImpl once a subscription is bought or restored.
     */
    public boolean isSubscription() {
        return getSp().getBoolean("is subscription", false);
    }

    public void showLink(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
