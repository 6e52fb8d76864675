/*
 * Null and zero-length text both count as empty; text holding only a space does not.
 */
package com.prirevio.flutter.base.plugins.statistics.utils;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean notEmpty(CharSequence s) {
        return !isEmpty(s);
    }
}
