/*
 * Wraps a context with the platform theme for dialogs and answers requests for the window service
 * with the given activity's window manager, so dialog windows attach to that activity; all other
 * services come from the wrapped context.
 */
package com.cydetec.alliance.common.base.plugin;

import android.app.Activity;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;

/**
 * Context for dialogs that hands out the given activity's window manager.
 */
public class PluginDialogContext extends ContextThemeWrapper {

    private Activity mActivity;
    private WindowManager mActivityManager;

    public PluginDialogContext(Activity activity, Context context) {
        // With a null context the activity's base context is used, so the activity must then be
        // non-null.
        super(context == null ? activity.getBaseContext() : context, android.R.style.Theme);
        if (activity != null) {
            this.mActivity = activity;
            this.mActivityManager = activity.getWindowManager();
        }
    }

    public Activity getActivity() {
        return this.mActivity;
    }

    @Override
    public Object getSystemService(String name) {
        // "window" is the name behind Context.WINDOW_SERVICE; when no activity was given, the
        // lookup falls through to the wrapped context.
        if ("window".equals(name) && this.mActivityManager != null) {
            return this.mActivityManager;
        }
        return super.getSystemService(name);
    }
}
