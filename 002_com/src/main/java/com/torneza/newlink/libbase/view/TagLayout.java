/*
 * Lays out tag views in one horizontal row, which setTagViews replaces wholesale.
 */
package com.torneza.newlink.libbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A row of tag views: setTagViews replaces the tags shown.
 */
public class TagLayout extends LinearLayout {

    public TagLayout(Context context) {
        this(context, null);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTagViews(List<? extends View> views) {
        // Old tags are removed first, so null clears the row. Each view must not already have a
        // parent, or addView throws.
        removeAllViews();
        if (views == null) {
            return;
        }
        for (View v : views) {
            addView(v);
        }
    }
}
