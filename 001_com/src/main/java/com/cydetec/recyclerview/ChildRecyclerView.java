package com.cydetec.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list nested in a ParentRecyclerView's last row: the parent scrolls only while this list is
 * at its top, and hands it the rest of its flings.
 */
public class ChildRecyclerView extends RecyclerView {

    public ChildRecyclerView(Context context) {
        super(context);
    }

    public ChildRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Whether the list shows its first row from the top (it cannot scroll further up). */
    public boolean isScrollTop() {
        return !canScrollVertically(-1);
    }
}
