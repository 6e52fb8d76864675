/*
 * Each isXxx check is true if the vendor's system property is non-empty or Build.MANUFACTURER
 * matches the vendor name, ignoring case. Either signal is enough, so a device reporting "Xiaomi"
 * counts as MIUI even without the MIUI property.
 */
package com.cydetec.sdk.push.util;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Which vendor ROM runs the app, from the build's manufacturer and the vendors' system properties.
 */
public class RomUtil {

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getProp("ro.miui.ui.version.name")) || is("xiaomi");
    }

    public static boolean isEmui() {
        return !TextUtils.isEmpty(getProp("ro.build.version.emui")) || is("huawei");
    }

    public static boolean isOppo() {
        return !TextUtils.isEmpty(getProp("ro.build.version.opporom")) || is("oppo");
    }

    public static boolean isVivo() {
        return !TextUtils.isEmpty(getProp("ro.vivo.os.version")) || is("vivo");
    }

    private static boolean is(String manufacturer) {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase(manufacturer);
    }

    /**
     * Runs the getprop command as a new process on every call, with nothing cached, and returns
     * its first output line trimmed; any failure yields null, which leaves the manufacturer test
     * to decide.
     */
    private static String getProp(String name) {
        try {
            Process p = Runtime.getRuntime().exec(new String[]{"getprop", name});
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String line = r.readLine();
                return line == null ? null : line.trim();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
