/*
 * Builds its view tree from a CommonNavigatorAdapter. The adapter's title views go into one
 * horizontal LinearLayout, which sits either directly in this frame or inside a
 * HorizontalScrollView, and the adapter's indicator view is added last so it draws on top.
 * onPageSelected pushes the selection to every title and to the indicator, and onLayout hands the
 * indicator the titles' laid-out bounds. Every layout setter, and the adapter's own
 * notifyDataSetChanged, rebuilds the whole tree.
 */
package com.ke.common.live.widget.tabs.core;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab titles (scrolling, or sharing the width equally in adjust mode) with the adapter's
 * indicator drawn over it. notifyDataSetChanged rebuilds the titles and the indicator.
 */
public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter adapter;
    /**
     * Created once and reused across rebuilds; only its children and its parent change.
     */
    private final LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private boolean adjustMode;
    private int leftPadding;
    private int rightPadding;
    private float indicatorOffsetY;
    /**
     * Index of the selected title; it survives rebuilds unless the new count no longer contains
     * it.
     */
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        // The adapter's notifyDataSetChanged now reruns this navigator's rebuild. An adapter keeps
        // only one observer, so giving it to another navigator redirects its updates there.
        adapter.setObserver(this::notifyDataSetChanged);
        notifyDataSetChanged();
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        notifyDataSetChanged();
    }

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
        notifyDataSetChanged();
    }

    public void setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
        notifyDataSetChanged();
    }

    public void setIndicatorOffsetY(float offsetY) {
        indicatorOffsetY = offsetY;
        if (indicator != null) {
            indicator.setYOffset(offsetY);
        }
    }

    public int getTitleCount() {
        return titleContainer.getChildCount();
    }

    public IPagerTitleView getPagerTitleView(int index) {
        return (IPagerTitleView) titleContainer.getChildAt(index);
    }

    public IPagerIndicator getPagerIndicator() {
        return indicator;
    }

    public int getSelectedIndex() {
        return selected;
    }

    public void notifyDataSetChanged() {
        removeAllViews();
        // A view can have only one parent, so titleContainer is detached from the previous
        // rebuild's scroll view before it is added again; otherwise addView would throw
        // IllegalStateException.
        if (titleContainer.getParent() != null) {
            ((android.view.ViewGroup) titleContainer.getParent()).removeView(titleContainer);
        }
        titleContainer.removeAllViews();
        if (adapter == null) {
            return;
        }
        titleContainer.setPadding(leftPadding, 0, rightPadding, 0);
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            // Adjust mode gives every title width 0 and weight 1, so the titles split the width
            // equally, e.g. 4 titles in 360px with no padding get 90px each; otherwise each title
            // wraps its content and the row scrolls.
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            titleContainer.addView(title, lp);
        }
        if (adjustMode) {
            addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            HorizontalScrollView scroll = new HorizontalScrollView(getContext());
            scroll.setHorizontalScrollBarEnabled(false);
            scroll.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // An indicator that is not a View is still kept, and onLayout and onPageSelected still
        // feed it, but it is never added to the tree.
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            indicator.setYOffset(indicatorOffsetY);
            addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Keeps a stale index from pointing past the new titles, e.g. selected 4 after shrinking
        // to 3 titles becomes 0; with no titles, onPageSelected returns at once.
        if (selected >= count) {
            selected = 0;
        }
        onPageSelected(selected);
    }

    /** Marks the title at position selected (and the others not); out-of-range positions are ignored. */
    public void onPageSelected(int position) {
        int count = titleContainer.getChildCount();
        if (position < 0 || position >= count) {
            return;
        }
        selected = position;
        for (int i = 0; i < count; i++) {
            IPagerTitleView t = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == position) {
                t.onSelected(i, count);
            } else {
                t.onDeselected(i, count);
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (indicator == null) {
            return;
        }
        // Each title's bounds are shifted by titleContainer's left offset to match the indicator,
        // which fills this frame; the indicator is then reselected so it redraws with the new
        // bounds.
        List<RectF> bounds = new ArrayList<>();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            bounds.add(new RectF(v.getLeft() + titleContainer.getLeft(), v.getTop(),
                    v.getRight() + titleContainer.getLeft(), v.getBottom()));
        }
        indicator.onPositionDataProvide(bounds);
        indicator.onPageSelected(selected);
    }
}
