package com.cydetec.sdk.im.util;

import android.net.Uri;
import android.text.TextUtils;

import com.cydetec.sdk.im.bean.IMPushInfo;

/**
 * The IM chat scheme of push action URLs: {lianjiaatom|lianjialink|lianjiaalliance}://im/chat
 * with the query parameters conv_id (required, a number), msg_id, conv_type, from_ucid,
 * redirect_url and msg_local_id.
 */
public class IMSchemaUtil {
    public static final String HOST = "im";
    public static final String PATH_CHAT = "/chat";

    /**
     * Whether a decoded QR code is a group conversation's join code: the chat UI's join route
     * (lianjiaim://im/chatui/groupJoinByQrcode) carrying the signature parameter "s".
     */
    public static boolean isGroupConvQrcodeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "lianjiaim".equals(uri.getScheme()) && HOST.equals(uri.getHost())
                && "/chatui/groupJoinByQrcode".equals(uri.getPath())
                && !TextUtils.isEmpty(uri.getQueryParameter("s"));
    }

    public static boolean isIMSchemaUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("lianjiaatom".equals(scheme) || "lianjialink".equals(scheme) || "lianjiaalliance".equals(scheme))
                && HOST.equals(uri.getHost()) && PATH_CHAT.equals(uri.getPath());
    }

    /** The push info of a chat scheme URI; null when conv_id is missing or not a number. */
    public static IMPushInfo parserChatSchemaUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            String convId = uri.getQueryParameter("conv_id");
            if (TextUtils.isEmpty(convId)) {
                return null;
            }
            IMPushInfo info = new IMPushInfo();
            info.conv_id = Long.parseLong(convId);
            info.msg_id = parseLong(uri.getQueryParameter("msg_id"));
            info.conv_type = (int) parseLong(uri.getQueryParameter("conv_type"));
            info.from_ucid = uri.getQueryParameter("from_ucid");
            info.redirect_url = uri.getQueryParameter("redirect_url");
            info.msg_local_id = parseLong(uri.getQueryParameter("msg_local_id"));
            return info;
        } catch (NumberFormatException | UnsupportedOperationException e) {
            return null;
        }
    }

    private static long parseLong(String s) {
        return TextUtils.isEmpty(s) ? 0 : Long.parseLong(s);
    }
}
