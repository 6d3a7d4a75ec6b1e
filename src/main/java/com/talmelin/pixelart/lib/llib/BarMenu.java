package com.talmelin.pixelart.lib.llib;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.util.HashSet;
import java.util.Set;

/**
 * A popup menu from a menu resource, shown at the view that was tapped.
 */
public class BarMenu {

    private final Activity activity;
    private final int menuRes;
    private final Set<Integer> hidden = new HashSet<>();
    private OnItemClick onItemClick;

    public BarMenu(Activity activity, int menuRes) {
        this.activity = activity;
        this.menuRes = menuRes;
    }

    public void showMenu(View anchor) {
        PopupMenu popup = new PopupMenu(activity, anchor);
        popup.inflate(menuRes);
        for (int id : hidden) popup.getMenu().findItem(id).setVisible(false);
        popup.setOnMenuItemClickListener(item -> onItemClick != null && onItemClick.onItemClick(item, item.getItemId()));
        popup.show();
    }

    /**
     * The entry stays hidden in every menu shown from then on.
     */
    public void hideButton(int id) {
        hidden.add(id);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        boolean onItemClick(MenuItem item, int id);
    }
}
