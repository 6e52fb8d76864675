/*
 * Static helpers that find the package of the app currently on top. Below API 21,
 * getTopAppComponent reads the top running task. From API 21 it tries the foreground running
 * process first, then falls back to usage statistics from the last minute, reached by reflection.
 * sLastTopApp remembers the last package found through usage stats and is returned when the stats
 * are empty or give an empty name.
 */
package com.telreza.fxb.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class TopActivityHelper {

    private static final boolean DEBUG = false;
    private static final String TAG = "TopActivityHelper";
    private static String sLastTopApp;

    /**
     * Running processes are tried first; only an empty result falls through to usage stats, and a
     * null or empty stats result becomes "".
     */
    private static String getTopPackageOnAndroidLPlus(final Context c) {
        String pkgName = getTopPackageByRunningAppProcesses(c);
        if (TextUtils.isEmpty(pkgName)) {
            pkgName = getTopPackageByUsageStats(c);
            pkgName = TextUtils.isEmpty(pkgName) ? "" : pkgName;
        }
        return pkgName;
    }

    private static String getTopPackageByUsageStats(final Context c) {
        if (c == null) {
            throw new IllegalArgumentException("context can not be null when call getTopPackageByUsageStats(...)");
        }
        String topApp = "";
        // Collections.max picks the entry with the largest getLastTimeUsed; with stamps 100 and
        // 250, comparing the 100 entry to the 250 entry gives -1, so the 250 entry wins.
        final List data = getUsageStatsList(c);
        if (data != null && !data.isEmpty()) {
            try {
                final Class clz = Class.forName("android.app.usage.UsageStats");
                final Method med;
                if (clz != null && (med = clz.getMethod("getLastTimeUsed"))!= null) {
                    Object latestObj = Collections.max(data, new Comparator() {
                        @Override
                        public int compare(final Object lhs, final Object rhs) {
                            int i = 0;
                            try {
                                final Long stampL = (Long) med.invoke(lhs);
                                final Long stampR = (Long) med.invoke(rhs);
                                // Equal stamps compare as 1; if a reflective call fails, the
                                // comparison result is 0.
                                i = stampL >= stampR ? 1 : -1;
                            } catch (final IllegalAccessException|InvocationTargetException e) {
                            }
                            return i;
                        }
                    });
                    final Object result = invokeMethod("android.app.usage.UsageStats", "getPackageName", latestObj, null);
                    if (result != null) {
                        // An empty package name falls back to the remembered sLastTopApp; any
                        // non-null result updates it, so the next empty query can reuse it.
                        topApp = TextUtils.isEmpty(result.toString()) ? sLastTopApp : result.toString();
                        sLastTopApp = topApp;
                    }
                }
            } catch (final NoSuchMethodException | ClassNotFoundException e) {
            }
        } else {
            // With no stats at all, the remembered package is returned, which is null until a
            // query has succeeded.
            topApp = sLastTopApp;
        }
        return topApp;
    }

    public static String getTopPackageByRunningAppProcesses(final Context c) {
        if (c == null) {
            throw new IllegalArgumentException("context can not be null when call getTopPackageByRunningAppProcesses(...)");
        }
        final ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();
        if (appList != null) {
            for (ActivityManager.RunningAppProcessInfo running : appList) {
                // Returns the first package of the first process marked IMPORTANCE_FOREGROUND, or
                // "" when none is found.
                if (running.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && running.pkgList != null && running.pkgList.length > 0) {
                    return running.pkgList[0];
                }
            }
        }
        return "";
    }

    public static ComponentName getTopAppComponent(final Context c) {
        if (c == null) {
            throw new IllegalArgumentException("context can not be null when call getTopAppComponent(...)");
        }

        ComponentName topApp = null;
        if (Build.VERSION.SDK_INT < 21) {
            final ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
            try {
                // Asks for only the top task; a SecurityException leaves the result null.
                final List<ActivityManager.RunningTaskInfo> lstTask = am.getRunningTasks(1);
                if (lstTask != null && lstTask.size() > 0) {
                    final ActivityManager.RunningTaskInfo topInfo = lstTask.get(0);
                    topApp = topInfo.topActivity;
                }
            } catch (SecurityException ex) {
            }
        } else {
            // The class part is left empty, so callers can rely only on getPackageName.
            topApp = new ComponentName(getTopPackageOnAndroidLPlus(c), "");
        }
        return topApp;
    }

    private static List getUsageStatsList(final Context c) {
        if (c == null) {
            throw new IllegalArgumentException("context can not be null when call getUsageStatsList(...)");
        }
        // The service is looked up by name and its query is reached only by reflection; a null
        // service yields null.
        final Object m = c.getSystemService("usagestats");
        if (m != null) {
            final long now = System.currentTimeMillis();
            // Queries interval type 4 over the window from 60000 ms before now up to now, that is,
            // the last minute.
            final Object r = invokeMethod("android.app.usage.UsageStatsManager", "queryUsageStats", m, new Class[] { Integer.TYPE, Long.TYPE, Long.TYPE }, 4, now - 60000, now);
            if (r != null) {
                return (List) r;
            }
        }
        return null;
    }

    /**
     * Loads the class by name, looks up the public method with the given parameter types (null for
     * none) and invokes it on the receiver. A null receiver gives null, and so does any exception,
     * after it is logged.
     */
    private static Object invokeMethod(final String clzName, final String methodName, final Object methodReceiver, final Class<?>[] methodParamTypes, final Object... methodParamValues) {
        Object o = null;
        if (methodReceiver != null) {
            try {
                final Class clz = Class.forName(clzName);
                final Method med;
                if (clz != null && (med = clz.getMethod(methodName, methodParamTypes)) != null) {
                    med.setAccessible(true);
                    o = med.invoke(methodReceiver, methodParamValues);
                }
            } catch (Exception ex) {
                LogUtil.e(TAG, "invokeStaticMethod got Exception:", ex);
            }
        }
        return o;
    }
}
