package com.cydetec.alliance.common.view.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cydetec.alliance.common.view.FlowLayout;

import java.util.List;

/**
 * A row of tag views that wraps when full.
 */
public class TagLayout extends FlowLayout {
    public TagLayout(Context context) {
        super(context);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the tags with these views; no views hides the layout. */
    public void setTagViews(List<? extends View> views) {
        removeAllViews();
        if (views == null || views.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (View v : views) {
            addView(v);
        }
    }
}
