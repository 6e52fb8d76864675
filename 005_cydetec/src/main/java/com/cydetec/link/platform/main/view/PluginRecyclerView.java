/*
 * A RecyclerView whose three constructors all pass the application context to the superclass
 * instead of the context they receive, so the view's own context is the application's.
 */
package com.cydetec.link.platform.main.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class PluginRecyclerView extends RecyclerView {

    public PluginRecyclerView(Context context) {
        super(context.getApplicationContext());
    }

    public PluginRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
    }

    public PluginRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context.getApplicationContext(), attrs, defStyle);
    }
}
