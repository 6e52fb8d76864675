/*
 * Context wrapper using the platform Theme that returns the given activity's window manager for
 * WINDOW_SERVICE. Every other service lookup, and WINDOW_SERVICE when there is no activity, goes
 * to the wrapped context, which defaults to the activity's base context when no context is given.
 */
package com.cydetec.i;

import android.app.Activity;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;

public class PluginDialogContext extends ContextThemeWrapper {
    private WindowManager mActivityManager;

    public PluginDialogContext(Activity activity, Context context) {
        super(context == null ? activity.getBaseContext():context, android.R.style.Theme);
        if(activity != null) {
            mActivityManager = activity.getWindowManager();
        }
    }

    @Override
    public Object getSystemService(String name) {
        if (Context.WINDOW_SERVICE.equals(name)) {
            if(mActivityManager != null) {
                return mActivityManager;
            }
        }
        return super.getSystemService(name);
    }
}
