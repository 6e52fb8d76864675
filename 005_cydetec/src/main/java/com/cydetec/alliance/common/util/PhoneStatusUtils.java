package com.cydetec.alliance.common.util;

import android.content.Context;

import com.cydetec.common.utils.base.NetworkUtil;

/**
 * Remembers, for this run, that the user agreed to upload over the mobile network.
 */
public class PhoneStatusUtils {
    private static volatile boolean sCanUploadOn4G;

    public static void setCanUploadOn4G() {
        sCanUploadOn4G = true;
    }

    public static boolean canUploadOn4G() {
        return sCanUploadOn4G;
    }

    /** Uploads go on over Wi-Fi, or over the mobile network once the user agreed. */
    public static boolean canContinue(Context context) {
        return sCanUploadOn4G || NetworkUtil.isWifiConnected(context);
    }
}
