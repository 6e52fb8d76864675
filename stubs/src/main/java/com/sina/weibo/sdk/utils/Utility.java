// Stand-in for the Weibo SDK's Utility (com.sina.weibo.sdk; the Weibo SDK is not served).
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {
    /** A new unique id, 32 hex digits. */
    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
