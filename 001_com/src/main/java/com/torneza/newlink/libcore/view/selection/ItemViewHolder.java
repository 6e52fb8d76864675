package com.torneza.newlink.libcore.view.selection;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A row of a choice list that shows whether it is chosen. */
public abstract class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void setSelected(boolean selected);
}
