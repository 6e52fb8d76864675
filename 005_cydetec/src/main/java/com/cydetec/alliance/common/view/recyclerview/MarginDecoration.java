/*
 * Gives every RecyclerView item the same fixed pixel offsets on each side, and the RecyclerView
 * adds them around the item's view.
 */
package com.cydetec.alliance.common.view.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The same margins (px) around every item.
 */
public class MarginDecoration extends RecyclerView.ItemDecoration {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public MarginDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets of neighbouring items add up, so a top and bottom of 8 each leave 16px between
        // rows.
        outRect.set(left, top, right, bottom);
    }
}
