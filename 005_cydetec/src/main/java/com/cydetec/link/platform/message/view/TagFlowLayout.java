/*
 * setAdapter replaces every child with one view per adapter item, built in order. Views are built
 * only there, so later data changes show up only after setAdapter is called again.
 */
package com.cydetec.link.platform.message.view;

import android.content.Context;
import android.util.AttributeSet;

/** A FlowLayout whose children are the views of a TagAdapter. */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter mAdapter;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        mAdapter = adapter;
        // Children are removed before the null check, so a null adapter leaves the layout empty.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
    }

    public TagAdapter getAdapter() {
        return mAdapter;
    }
}
