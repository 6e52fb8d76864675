package com.cydetec.alliance.common.itf;

import android.view.View;

/**
 * A click on a view inside a list row (not the row itself), passed on to the list's
 * OnItemClickListener with the row's position and item.
 */
public class SubOnItemClickListener implements View.OnClickListener {
    private final int mPosition;
    private final Object mItem;
    private final OnItemClickListener mListener;

    public SubOnItemClickListener(int position, Object item, OnItemClickListener listener) {
        mPosition = position;
        mItem = item;
        mListener = listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onItemClick(mPosition, mItem, v);
        }
    }
}
