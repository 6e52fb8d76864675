/*
 * Reads a value from a Bundle by trying several keys in order and returning the first hit, so
 * callers can accept an extra stored under any of its alternative names. The numeric and boolean
 * readers also accept the value stored as a String and parse it. A null bundle or no keys gives
 * null or the default.
 */
package com.cydetec.alliance.common.util;

import android.os.Bundle;

/**
 * 参数获取工具类
 * <p>
 * 通过{@link ExtraUtil#getString}，{@link ExtraUtil#getInt}多key获取（API: {@code Bundle.getString} & {@code
 * Bundle.getInt}）
 */

public class ExtraUtil {

    /**
     * Keys are tried in order: for (houseId, house_id) with only house_id set, its value is
     * returned. The result is null if no key holds a String.
     */
    public static String getString(Bundle bundle, String... keys) {
        if (bundle == null || keys == null || keys.length == 0) {
            return null;
        }

        String result = null;
        for (String key : keys) {
            result = bundle.getString(key);
            if (result != null) {
                break;
            }
        }
        return result;
    }

    public static int getInt(Bundle bundle, String... keys) {
        return getInt(bundle, 0, keys);
    }

    /**
     * Two reads with defaults d and d+1 tell a missing key apart from a stored value equal to d:
     * only when no int is stored under the key do both reads return their default. A String under
     * that key is then parsed, so "42" gives 42, and a non-numeric string moves on to the next
     * key. If no key yields a value, the result is d. With d = Integer.MAX_VALUE, d+1 wraps to
     * MIN_VALUE and result+1 wraps the same way, so the test still holds.
     */
    public static int getInt(Bundle bundle, int defaultValue, String... keys) {
        if (bundle == null || keys == null || keys.length == 0) {
            return defaultValue;
        }

        int result = 0;
        for (String key : keys) {
            result = bundle.getInt(key, defaultValue);
            if (result == defaultValue && result + 1 == bundle.getInt(key, defaultValue + 1)) { // 没有该类型的值时，尝试按字符串解析
                String tempValue = bundle.getString(key);
                if (tempValue != null) {
                    try {
                        result = Integer.parseInt(tempValue);
                        break;
                    } catch (NumberFormatException e) {
                        // do nothing
                    }
                }
            } else {
                break;
            }
        }
        return result;
    }

    public static long getLong(Bundle bundle, String... keys) {
        return getLong(bundle, 0, keys);
    }

    /**
     * Same two-read test as getInt, with long values; Long.parseLong handles the String case.
     */
    public static long getLong(Bundle bundle, long defaultValue, String... keys) {
        if (bundle == null || keys == null || keys.length == 0) {
            return defaultValue;
        }

        long result = 0;
        for (String key : keys) {
            result = bundle.getLong(key, defaultValue);
            if (result == defaultValue && result + 1 == bundle.getLong(key, defaultValue + 1)) { // 没有该类型的值时，尝试按字符串解析
                String tempValue = bundle.getString(key);
                if (tempValue != null) {
                    try {
                        result = Long.parseLong(tempValue);
                        break;
                    } catch (NumberFormatException e) {
                        // do nothing
                    }
                }
            } else {
                break;
            }
        }
        return result;
    }

    public static boolean getBoolean(Bundle bundle, String... keys) {
        return getBoolean(bundle, false, keys);
    }

    /**
     * Here the second read uses !defaultValue. A String counts only if it is true or false in any
     * case; "1" or "yes" is skipped and the next key is tried.
     */
    public static boolean getBoolean(Bundle bundle, boolean defaultValue, String... keys) {
        if (bundle == null || keys == null || keys.length == 0) {
            return defaultValue;
        }

        boolean result = false;
        for (String key : keys) {
            result = bundle.getBoolean(key, defaultValue);
            if (result == defaultValue && result != bundle.getBoolean(key, !defaultValue)) { // 没有该类型的值时，尝试按字符串解析
                String tempValue = bundle.getString(key);
                if (tempValue != null) {
                    if (tempValue.equalsIgnoreCase("true")) {
                        result = true;
                        break;
                    }
                    if (tempValue.equalsIgnoreCase("false")) {
                        result = false;
                        break;
                    }
                }
            } else {
                break;
            }
        }
        return result;
    }
}
