package com.cydetec.sdk.push.util;

import android.net.Uri;

/**
 * The push server takes a platform's register id as a query parameter string, e.g.
 * getRegisterParam("cookie", "abc") gives "cookie=abc"; the value is URL-encoded, "*" stays "*".
 */
public class PushUtil {

    public static String getRegisterParam(String key, String value) {
        return key + "=" + ("*".equals(value) ? value : Uri.encode(value == null ? "" : value));
    }
}
