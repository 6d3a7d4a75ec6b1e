/*
 * Feeds the promo slider. Each SliderItem's drawable source is loaded with Glide into a
 * center-cropped image. Tapping a TYPE_PREMIUM slide opens a store listing through an ACTION_VIEW
 * intent, started from the context given at construction.
 */
package com.talmelin.pixelart.lib.ui.category;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talmelin.pixelart.lib.R;
import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

class SliderPromoAdapter extends SliderViewAdapter<SliderPromoAdapter.SliderAdapterVH> {


    private Context context;
    private List<SliderItem> mSliderItems = new ArrayList<SliderItem>();

    public SliderPromoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself, so later addItem and deleteItem calls change the caller's list
     * too. Every change calls notifyDataSetChanged so the slider redraws.
     */
    public void renewItems(List<SliderItem> sliderItems) {
        this.mSliderItems = sliderItems;
        notifyDataSetChanged();
    }

    public void deleteItem(int position) {
        this.mSliderItems.remove(position);
        notifyDataSetChanged();
    }

    public void addItem(SliderItem sliderItem) {
        this.mSliderItems.add(sliderItem);
        notifyDataSetChanged();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_slider_view, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {

        final SliderItem sliderItem = mSliderItems.get(position);

        // The source is a drawable resource id, which Glide loads as a resource.
        Glide.with(viewHolder.itemView)
                .load(sliderItem.getSource())
                .centerCrop()
                .into(viewHolder.imgSlider);

        // The listener is set again on every bind, so a reused view acts on its current slide.
        // Slides of any other type do nothing when tapped.
        viewHolder.imgSlider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sliderItem.getType().equals("TYPE_PREMIUM")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.coloring"));
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getCount() {
        //slider view count could be dynamic size
        return mSliderItems.size();
    }

    public class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        ImageView imgSlider;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imgSlider = itemView.findViewById(R.id.img_slider);
        }
    }
}
