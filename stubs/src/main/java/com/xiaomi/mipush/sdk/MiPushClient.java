// Stand-in for the Xiaomi push SDK's client (com.xiaomi.mipush.sdk.MiPushClient). No Xiaomi push service
// here: registerPush only remembers the app id and key, unregisterPush forgets them.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    private static String sAppId;
    private static String sAppKey;

    public static void registerPush(Context context, String appId, String appKey) {
        sAppId = appId;
        sAppKey = appKey;
    }

    public static void unregisterPush(Context context) {
        sAppId = null;
        sAppKey = null;
    }

    /** The app id of the last registerPush, or null. */
    public static String getRegisteredAppId() {
        return sAppId;
    }
}
