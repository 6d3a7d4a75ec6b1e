package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for Google Mobile Ads' banner, which can't run here: a plain view.
 */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }
}
