// Stand-in for the maker's com.cydetec.common.utils.system.AppUtil: reads the package manager.
package com.cydetec.common.utils.system;

import android.content.Context;
import android.content.pm.PackageInfo;

public final class AppUtil {
    private AppUtil() {
    }

    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        PackageInfo p = info(context);
        return p == null || p.versionName == null ? "" : p.versionName;
    }

    /** The version code as text (callers parse it). */
    public static String getVersionCode(Context context) {
        PackageInfo p = info(context);
        return p == null ? "0" : String.valueOf(p.versionCode);
    }

    /** The system's HTTP agent followed by the app's suffix and version, e.g. "Dalvik/2.1.0 (...) LINKNH/1.0". */
    public static String getUserAgent(Context context, String suffix) {
        String sys = System.getProperty("http.agent");
        return (sys == null ? "" : sys + " ") + (suffix == null ? "" : suffix) + getVersionName(context);
    }
}
