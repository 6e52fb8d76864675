/*
 * Wraps a context in the platform default theme while answering window-service lookups with the
 * given activity's window manager, so dialogs built on it attach to that activity's window.
 */
package com.cydetec.link.im;

import android.app.Activity;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;

public class PluginDialogContext extends ContextThemeWrapper {

    private WindowManager mActivityManager;

    public PluginDialogContext(Activity activity, Context context) {
        // A null context falls back to the activity's base context, so the activity must then be
        // non-null.
        super((context == null) ? activity.getBaseContext() : context, android.R.style.Theme);
        if (null != activity)
            mActivityManager = activity.getWindowManager();
    }

    /**
     * hijack service of window
     */
    @Override
    public Object getSystemService(String name) {
        // Without an activity, lookups fall through to the wrapped context.
        if (Context.WINDOW_SERVICE.equals(name) && null != mActivityManager)
            return mActivityManager;
        return super.getSystemService(name);
    }
}
