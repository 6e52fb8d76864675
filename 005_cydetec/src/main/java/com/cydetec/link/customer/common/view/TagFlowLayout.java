/*
 * Fills the flow layout from a TagAdapter, one child view per item in data order, and keeps the
 * adapter for getAdapter.
 */
package com.cydetec.link.customer.common.view;

import android.content.Context;
import android.util.AttributeSet;

/** A FlowLayout filled from a TagAdapter: one child per tag, rebuilt on each setAdapter. */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> mAdapter;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public <T> void setAdapter(TagAdapter<T> adapter) {
        mAdapter = adapter;
        // Old children go first, so calling setAdapter again replaces the tags instead of adding
        // to them, and a null adapter leaves the layout empty.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
    }

    public TagAdapter<?> getAdapter() {
        return mAdapter;
    }
}
