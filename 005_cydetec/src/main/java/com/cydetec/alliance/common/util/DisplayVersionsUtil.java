/*
 * Shortens a version name to its first three dot-separated parts, but only on the CADESK channel.
 */
package com.cydetec.alliance.common.util;

import com.cydetec.alliance.common.util.channel.PackageChannel;

/**
 * 用于处理显示用版本号转义
 *
 */
public class DisplayVersionsUtil {

    private DisplayVersionsUtil() {
        throw new AssertionError("No instance");
    }

    public static String convertCADeskVersionName(String versionName) {
        if (!PackageChannel.CADESK.isCurrentChannel()) {
            return versionName;
        }

        try {
            String[] versionNameArray = versionName.split("\\.");
            versionName =
                versionNameArray[0] + "." + versionNameArray[1] + "." +
                    versionNameArray[2];
        } catch (Exception e) {

        }
        return versionName;
    }
}
