package com.cydetec.alliance.common.view.selection;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row of a selection list; selecting it marks its view selected (drawables and colors follow the
 * selected state).
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public void setSelected(boolean selected) {
        itemView.setSelected(selected);
    }

    public boolean isSelected() {
        return itemView.isSelected();
    }
}
