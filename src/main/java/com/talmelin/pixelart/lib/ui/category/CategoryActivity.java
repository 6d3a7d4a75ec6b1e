/*
 * Shows the home screen: a one-slide promo slider, a two-column grid of categories read from the
 * stored data_json file with promoted apps mixed in at set positions, a rating banner and a
 * top-bar menu. onCreate first builds the promoted-app map from preferences, then calls readJson,
 * which reads that map to decide which grid slots hold promotions. The grid adapter then renders
 * the shared items list. Tapping a category sends its Item to ImageArrayActivity, and tapping a
 * promotion opens its link. A review from the rating dialog sets the "is free 4 day" preference,
 * and the banner is hidden while that flag is set.
 */
package com.talmelin.pixelart.lib.ui.category;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.dto.Item;
import com.talmelin.pixelart.lib.dto.Modal;
import com.talmelin.pixelart.lib.dto.MoreApp;
import com.talmelin.pixelart.lib.fivestarslibrary.FiveStarsDialog;
import com.talmelin.pixelart.lib.fivestarslibrary.ReviewListener;
import com.talmelin.pixelart.lib.fs.FcSingle;
import com.talmelin.pixelart.lib.llib.BarMenu;
import com.talmelin.pixelart.lib.ui.base.BaseActivity;
import com.talmelin.pixelart.lib.ui.gallery.MyGallery;
import com.talmelin.pixelart.lib.ui.ux_faq.FaqActivity;
import com.talmelin.pixelart.lib.ui.ux_pay.PayActivity;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryActivity extends BaseActivity implements RVAdapter.ItemClickListener, View.OnClickListener, BarMenu.OnItemClick {

    private static final String TAG = CategoryActivity.class.getSimpleName();
    private static int PERMISSION_REQUEST_CODE = 1;

    private RecyclerView rv;

    private BarMenu barMenu;
    /**
     * Parsed category data, filled by readJson and then read only inside it.
     */
    private List<Modal> modals;
    /**
     * The grid's list, mixing categories and promotions; the RVAdapter reads this same list, not a
     * copy.
     */
    private List<Item> items;
    private AdView mAdView;
    /**
     * Promoted apps keyed by their 1-based grid position. Since put replaces, a duplicate position
     * keeps the last entry parsed.
     */
    private HashMap<Integer, MoreApp> moreApps;
    private View banner;

    private SliderView sliderView;
    private SliderPromoAdapter adapter;
    private ArrayList<SliderItem> sliderViewArrayList = new ArrayList<>();




    private void requestStoragePermissions() {
        // Runtime permissions exist only from API 23 (M). The request is made only when neither
        // write nor read storage access is granted, so having either one skips it.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //don't need
        } else {
            if ((checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) && (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        requestStoragePermissions();

        // barMenu must exist before initAds runs, because initAds hides its hide-ads button for
        // subscribers.
        barMenu = new BarMenu(this, R.menu.top_bar_menu);
        barMenu.setOnItemClick(this);

        adapter = new SliderPromoAdapter(CategoryActivity.this);

        // The slider has a single slide, and SliderPromoAdapter checks its type string on tap.
        SliderItem premiumSlide = new SliderItem();
        premiumSlide.setSource(R.drawable.banner_rating);
        premiumSlide.setType("TYPE_PREMIUM");
        sliderViewArrayList.add(premiumSlide);

        sliderView = findViewById(R.id.slider_view);

        sliderView.setIndicatorAnimation(IndicatorAnimations.WORM);
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView.setAutoCycleDirection(2);
        sliderView.setIndicatorSelectedColor(Color.WHITE);
        sliderView.setIndicatorUnselectedColor(Color.GRAY);
        sliderView.setScrollTimeInSec(4);
        sliderView.startAutoCycle();
        sliderView.setSliderAdapter(adapter);

        // renewItems keeps this very list, so the adapter's addItem and deleteItem calls change
        // sliderViewArrayList too.
        adapter.renewItems(sliderViewArrayList);

        initAds();

        ((TextView) findViewById(R.id.top_bar_title)).setText(getSp().getInt("app name", 0));

        items = new ArrayList<>();

        moreApps = new HashMap<>();

        // An empty stored string means no promotions. A parse failure is only logged and leaves
        // the map with any entries added before it, so the screen still loads its categories.
        try {
            if (!getSpStringSt("sp more apps").equals("")) {
                Gson gson = new Gson();
                Type typeToken = new TypeToken<List<MoreApp>>() {
                }.getType();
                List<MoreApp> moreAppsList = gson.fromJson(getSpStringSt("sp more apps"), typeToken);
                for (MoreApp m : moreAppsList) moreApps.put(m.getPosition(), m);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        banner = findViewById(R.id.custom_banner);
        banner.setOnClickListener(this);

        // readJson hides the banner again for subscribers.
        if (getSp().getBoolean("is free 4 day", false)) banner.setVisibility(View.GONE);

        // Must run after moreApps is filled, since readJson consults the map to place promotions.
        readJson();

        rv = findViewById(R.id.category_recycler);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        rv.setLayoutManager(gridLayoutManager);
        rv.setHasFixedSize(true);
        // This local adapter shadows the slider adapter field, which still refers to the slider.
        // The value true is passed on as isColor to every preview load.
        RVAdapter adapter = new RVAdapter(items, this, true);
        rv.setAdapter(adapter);
        adapter.setClickListener(this);

        findViewById(R.id.top_bar_check).setVisibility(View.GONE);
        findViewById(R.id.top_bar_menu).setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
    }

    /**
     * Non-subscribers get a height-50 banner added to banner_container. Any error while creating
     * or loading it is swallowed, so the screen still opens. Subscribers instead lose the hide-ads
     * menu entry.
     */
    private void initAds() {
        if (!isSubscription()) {
            try {
                com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, getString(R.string.fb_placement_main_banner), AdSize.BANNER_HEIGHT_50);
                ((LinearLayout) findViewById(R.id.banner_container)).addView(adView);
                adView.loadAd();
            } catch (Exception ignored) {

            }
        } else barMenu.hideButton(R.id.menu_hide_ads);
    }

    /**
     * Walks grid positions from 1. A position with a promoted app gets that app's tile; otherwise
     * the next category fills it. The loop stops at the first position with neither. Example:
     * three categories and a promotion at 2 give category 0, the promotion, category 1 and
     * category 2. Position 5 has neither, so the loop ends there and a promotion keyed 7 is never
     * placed. Only IOException is caught here.
     */
    private void readJson() {
        final boolean subscribed = isSubscription();
        if (subscribed) banner.setVisibility(View.GONE);
        Gson gson = new Gson();
        try {

            Type typeToken = new TypeToken<List<Modal>>() {
            }.getType();
            modals = gson.fromJson(new String(FcSingle.getInst().readFile("data_json")), typeToken);
            Log.d(TAG, "readJson: " + modals.size());

            // Interleave promoted apps at their configured positions with the category data
            int pos_app = 1;
            int i_data = 0;

            while (true) {
                Item item = new Item();
                if (moreApps.get(pos_app) != null) {
                    item.isUrl = true;
                    item._ngm = true;

                    item.icoId = moreApps.get(pos_app).getrAppImage();
                    item.name = getString(moreApps.get(pos_app).getrAppName());
                    // Stores the map key so onItemClick can find the promoted app again.
                    item.urlId = moreApps.get(pos_app).getPosition();
                    items.add(item);

                } else if (i_data < modals.size()) {
                    item.imageId = modals.get(i_data).hash;
                    item.name = modals.get(i_data).name;
                    item.image = modals.get(i_data).images;
                    // VIP locks apply only to users without a subscription.
                    item.vip = !subscribed && modals.get(i_data).vip;
                    item.isUrl = false;
                    // The sticker string turns on at most one badge (upd, new or ngm); any other
                    // value shows none.
                    item._upd = "upd".equals(modals.get(i_data).sticker);
                    item._new = "new".equals(modals.get(i_data).sticker);
                    item._ngm = "ngm".equals(modals.get(i_data).sticker);
                    items.add(item);
                    i_data++;
                } else break;
                pos_app++;
            }

        } catch (IOException e) {
            Log.d(TAG, "readJsonError: " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Promotions are recognised by isUrl. Their urlId is the moreApps key, whose string resource
     * holds the link. Categories open ImageArrayActivity with the whole Item, image list included,
     * as a Serializable extra.
     */
    @Override
    public void onItemClick(View view, int position) {
        Item item = items.get(position);

        if (item.isUrl)
            showLink(getResources().getString(moreApps.get(item.urlId).getrAppUrl()));
        else {
            Intent intent = new Intent(this, ImageArrayActivity.class);
            intent.putExtra(ImageArrayActivity.EX_ITEM, item);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();

        if (id == R.id.top_bar_back) onBackPressed();
        else if (id == R.id.top_bar_menu) barMenu.showMenu(view);
        else if (id == R.id.custom_banner) CategoryActivity.this.showRatingDialog();
    }

    /**
     * Returns true for the four handled menu ids and false for any other. If reading the stored
     * link throws, a toast is shown instead.
     */
    @Override
    public boolean onItemClick(MenuItem item, int id) {
        if (id == R.id.menu_faq) {
            startActivity(new Intent(this, FaqActivity.class));
        } else if (id == R.id.menu_fb) {
            try {
                showLink(getSpString("sp fb url"));
            } catch (Exception e) {
                Toast.makeText(this, "Go to Facebook", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.menu_hide_ads) {
            startActivity(new Intent(this, PayActivity.class));
        } else if (id == R.id.menu_gallery) {
            startActivity(new Intent(this, MyGallery.class));
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The is faq flag is cleared on the first resume, and commit writes it synchronously.
        if (getSp().getBoolean("is faq", true))
            getSp().edit().putBoolean("is faq", false).commit();

        if (getSp().getBoolean("is free 4 day", false)) ppShowDialog();
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.exit_msg));
        builder.setTitle(getString(R.string.exit_title));
        builder.setNegativeButton(getString(R.string.exit_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                exitApp();
            }
        });
        builder.show();
    }

    private void exitApp() {
        finish();
    }


    @Override
    public boolean onLongClick(View view, int position) {
        return false;
    }

    private void showRatingDialog() {

        FiveStarsDialog fiveStarsDialog = new FiveStarsDialog(this, "feedback@mail.example");
        fiveStarsDialog.setRateText("Write a review of the app");
        fiveStarsDialog.setTitle("Rate app");
        fiveStarsDialog.setForceMode(false);
        fiveStarsDialog.setUpperBound(4);
        fiveStarsDialog.setNegativeReviewListener(null);

        fiveStarsDialog
                .setReviewListener(new ReviewListener() {
                    @Override
                    public void onReview(int rating) {
                        CategoryActivity.this.rewardReview(rating);
                    }
                });

        fiveStarsDialog.showAfter(0);
    }

    private void rewardReview(int rating) {

        getSp().edit().putBoolean("is free 4 day", true).commit();
    }

    private void ppShowDialog() {
    }

    private void ppPayDialog() {
        startActivity(new Intent(this, CategoryActivity.class));
        finish();
    }
}
