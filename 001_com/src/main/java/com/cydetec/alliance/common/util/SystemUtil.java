/*
 * Reports whether the app's process is in the foreground, judged from the ActivityManager's list
 * of running processes.
 */
package com.cydetec.alliance.common.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SystemUtil {
    public static boolean isAppForeground(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null || appProcesses.isEmpty()) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // The process name must equal the package name exactly, so a process named with a
                // suffix never counts; an empty list or any exception yields false.
                if (appProcess.processName.equals(context.getPackageName())
                        && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
