package com.cydetec.alliance.common.base;

import android.app.Activity;
import android.content.Context;

/**
 * The dialog context under the name the 001 platform dialogs import: alliance.common's
 * base.plugin.PluginDialogContext (resources of the given context, the activity's window manager).
 */
public class PluginDialogContext extends com.cydetec.alliance.common.base.plugin.PluginDialogContext {

    public PluginDialogContext(Activity activity, Context context) {
        super(activity, context);
    }
}
