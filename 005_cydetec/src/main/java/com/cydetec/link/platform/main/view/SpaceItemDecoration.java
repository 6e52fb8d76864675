/*
 * Adds fixed spacing around every RecyclerView item, converting the dp arguments to pixels once in
 * the constructor. Subclasses can override isSpecialItem to mark adapter positions and setSpace to
 * give those items different offsets. In this class both branches yield the same four offsets.
 */
package com.cydetec.link.platform.main.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydetec.alliance.common.util.UIUtils;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Pixel values produced by UIUtils.dip2px from the dp constructor arguments.
     */
    private int left, top, right, bottom;

    public SpaceItemDecoration(Context context, int left, int top, int right, int bottom) {
        this.left = UIUtils.dip2px(context, left);
        this.top = UIUtils.dip2px(context, top);
        this.right = UIUtils.dip2px(context, right);
        this.bottom = UIUtils.dip2px(context, bottom);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getChildAdapterPosition can return NO_POSITION (-1) for a view that is being removed;
        // that value is passed to isSpecialItem unchanged.
        if (isSpecialItem(parent.getChildAdapterPosition(view))) {
            setSpace(outRect, left, top, right, bottom);
        } else {
            outRect.left = left;
            outRect.top = top;
            outRect.right = right;
            outRect.bottom = bottom;
        }
    }

    /**
     * Hook for special items; it receives the base pixel offsets, which an override may change.
     */
    protected void setSpace(Rect outRect, int left, int top, int right, int bottom) {
        outRect.left = left;
        outRect.top = top;
        outRect.right = right;
        outRect.bottom = bottom;
    }

    protected boolean isSpecialItem(int adapterPosition) {
        return false;
    }
}
