/*
 * Delegates to the common device utilities; the two ids use FlutterAppConfigHelper's context,
 * while the channel uses the context the caller passes.
 */
package com.prirevio.flutter.base.plugins.statistics.utils;

import android.content.Context;

import com.prirevio.flutter.base.plugins.statistics.config.FlutterAppConfigHelper;

/** Device ids of the plug-in's context (the common device utilities'). */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    public static String getUDID() {
        return com.cydetec.common.utils.device.DeviceUtil.getDeviceID(FlutterAppConfigHelper.getContext());
    }

    public static String getUUID() {
        return com.cydetec.common.utils.device.DeviceUtil.getUUID(FlutterAppConfigHelper.getContext());
    }

    /**
     * Unlike the id methods, this one needs the caller's context.
     */
    public static String getChannel(Context context) {
        return com.cydetec.common.utils.device.DeviceUtil.getChannel(context);
    }
}
