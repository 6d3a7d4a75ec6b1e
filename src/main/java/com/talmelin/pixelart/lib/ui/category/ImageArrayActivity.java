/*
 * Lists the images of one category in a two-column grid and opens a chosen one for colouring.
 * onCreate reads the Item passed under EX_ITEM, and readJson turns its image list into grid items
 * before the adapter is built. Taps send locked images to PayActivity and the rest to
 * ColorActivity. A long press stores the cell in clearPosition and shows a menu whose clear action
 * deletes that image's cached preview. onResume rebinds the grid so previews reload from the
 * cache.
 */
package com.talmelin.pixelart.lib.ui.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.dto.ImageHash;
import com.talmelin.pixelart.lib.dto.Item;
import com.talmelin.pixelart.lib.llib.BarMenu;
import com.talmelin.pixelart.lib.llib.FileCash;
import com.talmelin.pixelart.lib.ui.base.BaseActivity;
import com.talmelin.pixelart.lib.ui.coloring.ColorActivity;
import com.talmelin.pixelart.lib.ui.gallery.MyGallery;
import com.talmelin.pixelart.lib.ui.ux_faq.FaqActivity;
import com.talmelin.pixelart.lib.ui.ux_pay.PayActivity;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class ImageArrayActivity extends BaseActivity implements RVAdapter.ItemClickListener, View.OnClickListener, BarMenu.OnItemClick {

    public static final String EX_ITEM = "extra item";

    private RecyclerView rv;

    private BarMenu barMenu;
    private BarMenu clearMenu;

    private List<Item> items;
    private Item item;
    private RVAdapter adapter;

    /**
     * Position of the last long-pressed cell, set in onLongClick and read by clearItemImage.
     */
    private int clearPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_array);

        findViewById(R.id.custom_banner).setVisibility(View.GONE);

        barMenu = new BarMenu(this, R.menu.top_bar_menu);
        barMenu.setOnItemClick(this);

        clearPosition = 0;

        // Requires the EX_ITEM extra that CategoryActivity.onItemClick puts in the intent.
        item = (Item) getIntent().getExtras().getSerializable(EX_ITEM);
        items = new ArrayList<>();

        readJson();

        rv = findViewById(R.id.category_recycler);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        rv.setLayoutManager(gridLayoutManager);
        rv.setHasFixedSize(true);
        // The value false is passed on as isColor to every preview load.
        adapter = new RVAdapter(items, this, false);
        rv.setAdapter(adapter);
        adapter.setClickListener(this);

        ((TextView) findViewById(R.id.top_bar_title)).setText(item.name);

        findViewById(R.id.top_bar_check).setVisibility(View.GONE);
        findViewById(R.id.top_bar_menu).setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);

        clearMenu = new BarMenu(this, R.menu.image_clean_menu);
        // This listener returns false even after it handles img_clear.
        clearMenu.setOnItemClick((item, id) -> {
            if (id == R.id.img_clear) clearItemImage();
            return false;
        });

        // Runs after barMenu exists, since subscribers get its hide-ads button hidden.
        initAds();
    }

    private void initAds() {
        if (!isSubscription()) {
            try {
                AdView adView = new AdView(this, getString(R.string.fb_placement_pick_banner), AdSize.BANNER_HEIGHT_50);
                ((LinearLayout) findViewById(R.id.banner_container)).addView(adView);
                adView.loadAd();
            } catch (Exception ignored) {

            }
        } else barMenu.hideButton(R.id.menu_hide_ads);
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();

        if (id == R.id.top_bar_back) onBackPressed();
        else if (id == R.id.top_bar_menu) barMenu.showMenu(view);
    }

    @Override
    public boolean onItemClick(MenuItem item, int id) {
        if (id == R.id.menu_faq) {
            startActivity(new Intent(this, FaqActivity.class));
        } else if (id == R.id.menu_fb) {
            // Unlike the home screen, this entry only shows a toast.
            Toast.makeText(this, "Go to Facebook", Toast.LENGTH_LONG).show();
        } else if (id == R.id.menu_hide_ads) {
            startActivity(new Intent(this, PayActivity.class));
        } else if (id == R.id.menu_gallery) {
            startActivity(new Intent(this, MyGallery.class));
        } else {
            return false;
        }
        return true;
    }

    private void readJson() {

        final boolean subscribed = isSubscription();

        for (ImageHash hash : this.item.image) {
            Item item = new Item();
            item.imageId = hash.hash;
            item.name = hash.name;
            item.vip = !subscribed && hash.vip;
            items.add(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebinding makes each cell reload its preview, so changes made while the coloring screen
        // was open show up.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        Item item = items.get(position);

        if (item.vip) {
            startActivity(new Intent(this, PayActivity.class));
        } else {
            Intent intent = new Intent(this, ColorActivity.class);
            // The flag is false for positions divisible by 3: positions 0, 3 and 6 send false, and
            // 1, 2, 4 and 5 send true.
            intent.putExtra("color is admob", position % 3 != 0);

            intent.putExtra("color image ID", item.imageId);
            intent.putExtra("color image NAME", item.name);
            startActivity(intent);
        }
    }


    @Override
    public boolean onLongClick(View view, int position) {
        clearPosition = position;
        clearMenu.showMenu(view);
        // Returning true consumes the long press, so no tap follows it.
        return true;
    }

    private void clearItemImage() {
        Item item = items.get(clearPosition);
        if (item == null) return;
        // Only the cached preview file is removed. notifyDataSetChanged then rebinds every cell so
        // the cleared one reloads.
        new FileCash(this).removePreview(item.imageId);
        adapter.notifyDataSetChanged();
    }
}
