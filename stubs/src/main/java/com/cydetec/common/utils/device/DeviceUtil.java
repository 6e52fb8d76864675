// Stand-in for the maker's com.cydetec.common.utils.device.DeviceUtil. The device id is the platform's
// ANDROID_ID (no hardware identifiers are read); the UUID is made once per process.
package com.cydetec.common.utils.device;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public final class DeviceUtil {
    private static String sUuid;

    private DeviceUtil() {
    }

    public static String getDeviceID(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        return id == null ? "" : id;
    }

    public static synchronized String getUUID(Context context) {
        if (sUuid == null) sUuid = UUID.randomUUID().toString();
        return sUuid;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
