package com.talmelin.pixelart.lib;

import android.content.Intent;
import android.os.Bundle;

import com.talmelin.pixelart.lib.ui.base.BaseActivity;
import com.talmelin.pixelart.lib.ui.category.CategoryActivity;

/**
 * Start screen. The app's launcher supplies its string resource ids in init(); they are kept in the
 * settings and the category screen opens.
 */
public abstract class SplashActivity extends BaseActivity {

    public abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        startActivity(new Intent(this, CategoryActivity.class));
        finish();
    }

    public void setApp_name(int id) {
        getSp().edit().putInt("app name", id).apply();
    }

    public void setAd_key(int id) {
        getSp().edit().putInt("ad key", id).apply();
    }

    public void setAd_bn(int id) {
        getSp().edit().putInt("ad bn", id).apply();
    }

    public void setAd_in(int id) {
        getSp().edit().putInt("ad in", id).apply();
    }

    public void setAd_video(int id) {
        getSp().edit().putInt("ad video", id).apply();
    }
}
