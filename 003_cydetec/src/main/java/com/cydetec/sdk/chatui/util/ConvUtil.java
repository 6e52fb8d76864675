/*
 * Checks whether a user belongs to a conversation, answering yes for anything that is not a group.
 */
package com.cydetec.sdk.chatui.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

public class ConvUtil {
    public static boolean isUserInGroupConv(@NonNull ConvBean conv, String ucId) {
        // only group conversations (type 2) are checked against their members
        if (conv.convType != 2) {
            return true;
        }
        // An empty ucId is treated as a match rather than rejected.
        if (TextUtils.isEmpty(ucId)) {
            return true;
        }
        for (ShortUserInfo shortUserInfo : conv.members) {
            if (ucId.equals(shortUserInfo.ucid)) {
                return true;
            }
        }
        // Reached only when no member's ucid equals ucId.
        return false;
    }
}
