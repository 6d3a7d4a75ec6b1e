/*
 * Stand-in for Google Mobile Ads' banner, which can't run here: a plain view.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }
}
