package com.prirevio.flutter.base.plugins.statistics.utils;

/** DES (Base64 text) with the plug-in's own key, for the values kept in its preferences. */
public final class DESUtils {
    private static final String KEY = "flutterbase.statistics";

    private DESUtils() {
    }

    public static String encrypt(String plain) throws Exception {
        return com.cydetec.link.shanghai.common.utils.DESUtils.encrypt(KEY, plain);
    }

    public static String decrypt(String encrypted) throws Exception {
        return com.cydetec.link.shanghai.common.utils.DESUtils.decrypt(KEY, encrypted);
    }
}
