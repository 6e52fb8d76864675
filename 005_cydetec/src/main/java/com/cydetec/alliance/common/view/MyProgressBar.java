package com.cydetec.alliance.common.view;

import android.app.Activity;
import android.content.Context;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.plugin.PluginDialogContext;

/**
 * libcore's MyProgressBar on the plug-in's dialog context. Back closes it and finishes the activity
 * that opened it.
 */
public class MyProgressBar extends com.torneza.newlink.libcore.view.MyProgressBar {

    public MyProgressBar(Context context) {
        this(context, null);
    }

    /** context is the activity; pluginContext (may be null) supplies the plug-in's resources. */
    public MyProgressBar(Context context, Context pluginContext) {
        super(context instanceof Activity ? new PluginDialogContext((Activity) context, pluginContext) : context,
                R.style.m_c_progress_dialog, context instanceof Activity ? (Activity) context : null);
    }
}
