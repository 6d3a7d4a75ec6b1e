/*
 * Binds the activities' Item lists to grid cells, each with a title, an image, a VIP lock and new,
 * update and new-game badges switched by the item's flags. It keeps the caller's list by
 * reference, so items the activity adds appear after a rebind. Taps and long presses are
 * forwarded, with the cell's adapter position, to the one ItemClickListener registered through
 * setClickListener.
 */
package com.talmelin.pixelart.lib.ui.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.dto.Item;

import java.util.List;

public class RVAdapter extends RecyclerView.Adapter<RVAdapter.PersonViewHolder> {

    /**
     * Passed to PreviewImageView for every preview this adapter loads.
     */
    private final boolean isColor;
    private List<Item> items;
    private Context context;

    private ItemClickListener mClickListener;
    // data is passed into the constructor

    public RVAdapter(List<Item> items, Context context, boolean isColor) {
        this.items = items;
        this.context = context;
        this.isColor = isColor;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item, viewGroup, false);
        return new PersonViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PersonViewHolder personViewHolder, int i) {
        Item item = items.get(i);
        // Each view's visibility is set both ways, so a recycled holder keeps nothing from its
        // previous item.
        if (item.name != null) {
            personViewHolder.title.setVisibility(View.VISIBLE);
            personViewHolder.title.setText(item.name);
        } else {
            personViewHolder.title.setVisibility(View.GONE);
        }
        // A non-null icoId means a drawable resource, as promoted apps use; other items load their
        // preview by imageId.
        if (item.icoId != null) {
            personViewHolder.image.setImageResource(item.icoId);
        } else {
            personViewHolder.image.setImageId(item.imageId, isColor);
        }

        // vip is a nullable Boolean, and null counts as not locked.
        if (item.vip != null && item.vip) personViewHolder.vip.setVisibility(View.VISIBLE);
        else personViewHolder.vip.setVisibility(View.GONE);

        personViewHolder._new.setVisibility(item._new ? View.VISIBLE : View.GONE);
        personViewHolder._upd.setVisibility(item._upd ? View.VISIBLE : View.GONE);
        personViewHolder._ngm.setVisibility(item._ngm ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        boolean onLongClick(View view, int position);
    }

    public class PersonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView title;
        PreviewImageView image;
        ImageView vip;
        View _new, _upd, _ngm;

        PersonViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_title);
            image = itemView.findViewById(R.id.item_image);
            vip = itemView.findViewById(R.id.item_vip);

            _new = itemView.findViewById(R.id.item_new);
            _upd = itemView.findViewById(R.id.item_update);
            _ngm = itemView.findViewById(R.id.item_new_game);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With no listener set, taps are ignored and long presses report not handled.
            if (mClickListener != null)
                mClickListener.onItemClick(view, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            if (mClickListener != null)
                return mClickListener.onLongClick(view, getAdapterPosition());
            return false;
        }
    }
}
