// Stand-in for the maker's com.cydetec.common.utils.system.AppUtil: package, version and process facts.
package com.cydetec.common.utils.system;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.List;

public class AppUtil {
    private static PackageInfo info(Context c) {
        try { return c.getPackageManager().getPackageInfo(c.getPackageName(), 0); } catch (Exception e) { return null; }
    }

    public static String getVersionName(Context c) {
        PackageInfo pi = info(c);
        return pi == null || pi.versionName == null ? "" : pi.versionName;
    }

    public static int getVersionCode(Context c) {
        PackageInfo pi = info(c);
        return pi == null ? 0 : pi.versionCode;
    }

    public static String getPackageName(Context c) { return c == null ? "" : c.getPackageName(); }

    /** "<suffix><versionName>;<model>;Android <release>" */
    public static String getUserAgent(Context c, String suffix) {
        return (suffix == null ? "" : suffix) + getVersionName(c) + ";" + Build.MODEL + ";Android " + Build.VERSION.RELEASE;
    }

    public static boolean isForeground(Context c) {
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list == null) return false;
        for (ActivityManager.RunningAppProcessInfo p : list) {
            if (p.processName.equals(c.getPackageName())) {
                return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static String getProcessName() {
        return Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : "";
    }

    public static String currentProcessName(Context c) {
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        int pid = android.os.Process.myPid();
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
                if (p.pid == pid) return p.processName;
            }
        }
        String name = getProcessName();
        return name == null || name.isEmpty() ? c.getPackageName() : name;
    }
}
