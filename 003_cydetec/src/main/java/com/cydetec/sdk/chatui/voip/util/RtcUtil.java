package com.cydetec.sdk.chatui.voip.util;

import android.net.Uri;

/** Reads the RTC plug-in's answers ("identifier=..&roomID=..&errno=N&errorJson=.."). */
public class RtcUtil {
    /** The errno of the answer; -1 when it has none or it is not a number. */
    public static int parseRtcErrorMsg(String msg) {
        if (msg == null) {
            return -1;
        }
        String errno = Uri.parse("rtc://answer?" + msg).getQueryParameter("errno");
        try {
            return errno == null ? -1 : Integer.parseInt(errno.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
