/* Stand-in for the maker's app utilities: package, version, process and user-agent facts. */
package com.cydetec.common.utils.system;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.List;

public class AppUtil {

    public static String getProcessName() {
        return Application.getProcessName();
    }

    public static String currentProcessName(Context context) {
        return Application.getProcessName();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = info(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = info(context);
        return info == null ? "0" : String.valueOf(info.getLongVersionCode());
    }

    /** "<prefix><versionName>;Android <release>;<model>", the app's user agent. */
    public static String getUserAgent(Context context, String prefix) {
        return prefix + getVersionName(context) + ";Android " + Build.VERSION.RELEASE + ";" + Build.MODEL;
    }

    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo p : list) {
            if (p.processName.equals(context.getPackageName())) {
                return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
