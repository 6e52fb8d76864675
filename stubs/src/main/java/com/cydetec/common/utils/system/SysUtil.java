// Stand-in for the maker's common utils library (com.cydetec.common.utils, not served): system facts.
package com.cydetec.common.utils.system;

import android.content.Context;
import android.os.Build;

public class SysUtil {
    /** The Android version, e.g. "15". */
    public static String getSysVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
