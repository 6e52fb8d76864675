package com.cydetec.alliance.common.base.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * A divider under each row of a vertical list; setDrawable picks its look.
 */
public class MyDividerItemDecoration extends DividerItemDecoration {
    public MyDividerItemDecoration(Context context) {
        super(context, VERTICAL);
    }
}
