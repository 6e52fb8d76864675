/*
 * Stand-in for the maker's device utilities. The device id is the platform's ANDROID_ID (a random
 * UUID kept in preferences when there is none); screen sizes come from the display metrics.
 */
package com.cydetec.common.utils.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.cydetec.common.utils.CommonSdk;

import java.util.UUID;

public class DeviceUtil {

    private static final String PREFS = "common_device";

    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? getUUID(context) : id;
    }

    public static String getDeviceIDEx(Context context) {
        return getDeviceID(context);
    }

    /** A random id made once per install and kept in preferences. */
    public static String getUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public static String getUUID() {
        return CommonSdk.getContext() == null ? "" : getUUID(CommonSdk.getContext());
    }

    public static String getUDID() {
        return CommonSdk.getContext() == null ? "" : getDeviceID(CommonSdk.getContext());
    }

    /** The install channel from the manifest's "CHANNEL" meta-data, or "" when none is set. */
    public static String getChannel(Context context) {
        try {
            android.os.Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    android.content.pm.PackageManager.GET_META_DATA).metaData;
            String channel = meta == null ? null : meta.getString("CHANNEL");
            return channel == null ? "" : channel;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
