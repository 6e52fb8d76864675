package com.cydetec.pluginupdatelib;

import com.cydetec.pluginupdatelib.transfer.IUpdateStatusListener;

/**
 * Checks the installed plug-ins for newer versions. In this build every part is compiled into the
 * app (no plug-in is loaded from a file), so a check finds nothing to update and says so.
 */
public class LanvaNixUpdateManager {
    private static final LanvaNixUpdateManager sInstance = new LanvaNixUpdateManager();

    /** Told about the outcome of the next check; the caller sets it before checkVersion. */
    public IUpdateStatusListener mUpdateStatusListener;

    public static LanvaNixUpdateManager getsInstance() {
        return sInstance;
    }

    public void checkVersion() {
        IUpdateStatusListener listener = mUpdateStatusListener;
        if (listener != null) {
            listener.isNeedUpdate(false);
        }
    }
}
