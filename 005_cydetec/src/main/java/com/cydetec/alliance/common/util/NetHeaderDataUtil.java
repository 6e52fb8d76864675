/*
 * Collects the values sent with requests: a user agent chosen by the current PackageChannel,
 * device id, session id, stored UUID and token. Each getter reads its source on every call,
 * through LibConfig's context or a singleton, so nothing is cached here. Channel checks run in a
 * fixed order and the first channel that reports itself current decides the result.
 */
package com.cydetec.alliance.common.util;

import android.content.Context;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.service.SessionLifeCallback;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.common.utils.io.PreferencesUtil;
import com.cydetec.common.utils.system.AppUtil;

public class NetHeaderDataUtil {
    /**
     * Throwing blocks instantiation even when the constructor is reached through reflection.
     */
    private NetHeaderDataUtil() {
        throw new IllegalStateException("Utility class");
    }

    public static String getUserAgent() {
        return AppUtil.getUserAgent(LibConfig.getContext(), getChannle());
    }

    /**
     * Any channel not matched here falls back to the A_PLUS user agent string.
     */
    private static String getChannle() {
        if (PackageChannel.A_PLUS.isCurrentChannel()) {
            return PackageChannel.A_PLUS.getUserAgent();
        } else if (PackageChannel.CADESK.isCurrentChannel()) {
            return PackageChannel.CADESK.getUserAgent();
        } else if (PackageChannel.LINK.isCurrentChannel()) {
            return PackageChannel.LINK.getUserAgent();
        } else if (PackageChannel.FJH.isCurrentChannel()) {
            return PackageChannel.FJH.getUserAgent();
        } else {
            return PackageChannel.A_PLUS.getUserAgent();
        }
    }


    /**
     * Appends a channel marker and the version name to the given web user agent; A_PLUS and CADESK
     * share one marker with the version placed right after it, and an unmatched channel gets only
     * the version, with no separating space.
     */
    public static String getH5UserAgent(String ua, Context context) {
        if (PackageChannel.A_PLUS.isCurrentChannel() || PackageChannel.CADESK.isCurrentChannel()) {
            return ua + " Cydetec/Alliance" + AppUtil.getVersionName(context);
        } else if (PackageChannel.LINK.isCurrentChannel()) {
            return ua + " Cydetec/HomeLink/" + AppUtil.getVersionName(context);
        } else if (PackageChannel.FJH.isCurrentChannel()) {
            return ua + " Cydetec/Fjh/" + AppUtil.getVersionName(context);
        } else {
            return ua + AppUtil.getVersionName(context);
        }
    }

    public static String getDeviceID() {
        return DeviceUtil.getDeviceID(LibConfig.getContext());
    }

    public static String getSSID() {
        return SessionLifeCallback.INSTANCE.getSSID();
    }

    public static String getUUID() {
        // Reads key "UUID" from the "config" preferences file, giving null when it was never
        // stored.
        return PreferencesUtil.getString(LibConfig.getContext(), "UUID", null, "config");
    }

    public static String getToken() {
        return CommonMethodRouterUtil.getToken();
    }

    /** The analytics product id of the channel this build is, or null. */
    public static String getChannlePid() {
        // CADESK has no branch here, so it and any unmatched channel get null.
        if (PackageChannel.A_PLUS.isCurrentChannel()) {
            return "a_app";
        } else if (PackageChannel.LINK.isCurrentChannel()) {
            return "linkapp";
        } else if (PackageChannel.FJH.isCurrentChannel()) {
            return "fjh_app";
        } else {
            return null;
        }
    }
}
