package com.torneza.newlink.libcore.callback;

import android.view.View;

/** Click listener of a view inside a row: passes the row's position and item on. */
public class SubItemClickListener<T> implements View.OnClickListener {

    private final int mPosition;
    private final T mItem;
    private final OnItemClickListener<T> mListener;

    public SubItemClickListener(int position, T item, OnItemClickListener<T> listener) {
        mPosition = position;
        mItem = item;
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onItemClick(mPosition, mItem, v);
        }
    }
}
