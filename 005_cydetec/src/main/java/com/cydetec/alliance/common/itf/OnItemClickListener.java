package com.cydetec.alliance.common.itf;

import android.view.View;

/**
 * A click on one item of a list or dialog: its position, its data and the clicked view.
 */
public interface OnItemClickListener<T> {
    void onItemClick(int position, T data, View view);
}
