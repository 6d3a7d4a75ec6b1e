package com.talmelin.pixelart.lib.ui.ux_faq;

import android.os.Bundle;
import android.widget.TextView;

import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.ui.base.BaseActivity;

/**
 * Questions and answers about using the app; the text is in the layout.
 */
public class FaqActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        ((TextView) findViewById(R.id.top_bar_title)).setText("FAQ");
        findViewById(R.id.top_bar_back).setOnClickListener(v -> onBackPressed());
    }
}
