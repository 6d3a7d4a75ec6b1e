/*
 * Presents a subscription screen that connects its buttons to a subscription manager created for
 * this activity. onCreate builds the layout, hides the unused top-bar controls and routes the
 * back, close, purchase and restore buttons to onClick. The purchase and restore buttons reach the
 * manager only after checkNetwork confirms connectivity. When the BillingOverListener callback
 * onBillingOver fires, the activity opens CategoryActivity and finishes. The manager lives from
 * onCreate until onDestroy, which forwards destruction to it.
 */
package com.talmelin.pixelart.lib.ui.ux_pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.subscription.NetworkChecker;
import com.talmelin.pixelart.lib.subscription.SubscriptionManager;
import com.talmelin.pixelart.lib.subscription.SubscriptionManagerImpl;
import com.talmelin.pixelart.lib.ui.category.CategoryActivity;

public class PayActivity extends AppCompatActivity implements View.OnClickListener, SubscriptionManager.BillingOverListener {

    private SubscriptionManager mSubsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_new);

        ((TextView) findViewById(R.id.top_bar_title)).setText(R.string.subs);


        // Created once per activity instance; onClick and onDestroy use it directly, so it must be
        // set before any click or teardown.
        mSubsManager = new SubscriptionManagerImpl(this);

        findViewById(R.id.top_bar_menu).setVisibility(View.GONE);
        findViewById(R.id.top_bar_check).setVisibility(View.INVISIBLE);

        findViewById(R.id.top_bar_back).setOnClickListener(this);

        findViewById(R.id.month_btn).setOnClickListener(this);
        findViewById(R.id.member_btn).setOnClickListener(this);
        findViewById(R.id.img_close).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSubsManager.onDestroy();
    }

    @Override
    public void onBillingOver() {
        // The user moves on to the category screen, and finish removes the pay screen so Back does
        // not return to it.
        startActivity(new Intent(this, CategoryActivity.class));
        finish();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.top_bar_back) {
            onBackPressed();
        } else if (id == R.id.img_close) {
            // The close button leaves through onBackPressed and then finishes in case the back
            // handling kept the activity open.
            onBackPressed();
            finish();
        } else if (id == R.id.month_btn) {
            if (checkNetwork()) {
                // Passes this activity as the listener, so the end of the purchase flow can reach
                // onBillingOver.
                mSubsManager.startPurchaseFlow("pixel_premium", this);
            }

        } else if (id == R.id.member_btn) {
            if (checkNetwork()) {
                mSubsManager.restorePurchases(false);
            }
        }
    }

    /**
     * Shows a short toast and returns false when NetworkChecker reports no connection, so callers
     * skip the billing call; otherwise returns true.
     */
    private boolean checkNetwork() {
        if (!NetworkChecker.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }


}
