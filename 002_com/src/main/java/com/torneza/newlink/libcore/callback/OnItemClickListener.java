package com.torneza.newlink.libcore.callback;

import android.view.View;

/** A tap on a list row or on a view inside it. */
public interface OnItemClickListener<T> {
    void onItemClick(int position, T item, View view);
}
