/*
 * Builds a user-agent string of the form package/appVersion/SDK version (Android release;brand
 * model), with brand and model URL-encoded.
 */
package com.cydetec.sdk.im.util;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.cydetec.common.utils.system.AppUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AppUtils {
    public static String getIMSDKUserAgent(@NonNull Context context)
    {
        String packageName = context.getPackageName();
        String deviceBrand = "";
        String deviceModel = "";
        try {
            // If encoding throws, brand and model keep their empty defaults and the string is
            // still returned with just the separating space.
            deviceBrand = URLEncoder.encode(Build.BRAND, "UTF-8");
            deviceModel = URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return packageName + "/" + AppUtil.getVersionName(context) + "/2.39.0 (Android " + Build.VERSION.RELEASE + ";" + deviceBrand + " " + deviceModel + ")";
    }
}
