/*
 * Gives every RecyclerView item the same fixed offsets on four sides. The constructors differ only
 * in how those four values are supplied.
 */
package com.torneza.newlink.libcore.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydetec.common.utils.device.DensityUtil;

public class MarginDecoration extends RecyclerView.ItemDecoration {
    private int left;
    private int right;
    private int top;
    private int bottom;

    public MarginDecoration(Context mContext) {
        // The default is 4dp converted to pixels on every side. The int constructors take pixels
        // as given.
        left = DensityUtil.dip2px(mContext, 4);
        right = left;
        top = right;
        bottom = top;
    }

    public MarginDecoration(int outerRect) {
        left = outerRect;
        right = outerRect;
        top = outerRect;
        bottom = outerRect;
    }

    public MarginDecoration(int vertical, int horizontal) {
        left = horizontal;
        right = horizontal;
        top = vertical;
        bottom = vertical;
    }

    public MarginDecoration(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // Rect.set takes left, top, right, bottom, which differs from the four-value constructor's
        // left, right, top, bottom order.
        outRect.set(left, top, right, bottom);
    }
}
