/*
 * Stand-in for the plug-in framework's host Application. The real one hooks the system to load
 * plug-in APKs; here all parts are built into the app, so it only attaches the base context and
 * tells the framework stand-in (LanvaNix, Factory) who the host is.
 */
package com.cydetec.plugin;

import android.app.Application;
import android.content.Context;

import com.ke.lanvanix.LanvaNix;

public class LanvaNixApplication extends Application {

    /** Called from the host's attachBaseContext in place of super.attachBaseContext. */
    protected void initBaseContext(Context base) {
        super.attachBaseContext(base);
        LanvaNix.setHostContext(this);
    }

    /** Starts the framework: nothing to load, every plug-in is already on the class path. */
    protected void initFramework() {
        if (LanvaNix.getHostContext() == null) {
            LanvaNix.setHostContext(this);
        }
    }

    /** Whether plug-ins may be loaded from external storage; the host answers. */
    protected boolean isSdcardPluginEnable() {
        return false;
    }

    protected boolean isDebug() {
        return false;
    }

    /** The activity that a launcher start opens; the host answers. */
    protected String getMainActivityClassName() {
        return null;
    }
}
