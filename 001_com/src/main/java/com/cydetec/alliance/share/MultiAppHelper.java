/*
 * Reads a per-build setting from the application's manifest meta-data and turns any missing value
 * into an empty string.
 */
package com.cydetec.alliance.share;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 各渠道包的第三方平台配置: 微博 AppKey 取自应用 meta-data "WEIBO_APPKEY"
 */
public class MultiAppHelper {

    public static final String META_WEIBO_APPKEY = "WEIBO_APPKEY";

    /**
     * 没有配置时返回空串, 微博注册因此失败
     */
    public static String getWeiboKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // String.valueOf also covers a value the manifest stored as a number rather than text;
            // a missing meta-data bundle and a missing key both give the empty string.
            Object key = meta == null ? null : meta.get(META_WEIBO_APPKEY);
            return key == null ? "" : String.valueOf(key);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
