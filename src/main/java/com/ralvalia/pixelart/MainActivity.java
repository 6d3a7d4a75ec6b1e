package com.ralvalia.pixelart;

import com.talmelin.pixelart.lib.SplashActivity;

/**
 * Launcher activity. Supplies the app name and ad unit resources to the splash screen.
 */
public class MainActivity extends SplashActivity {

    @Override
    public void init() {
        // Each setter gets a string resource id, not the text itself.
        setApp_name(R.string.app_name);
        setAd_key(R.string.ad_key);
        setAd_bn(R.string.ad_bn);
        setAd_in(R.string.ad_int);
        setAd_video(R.string.ad_vi);
    }
}
