/*
 * Serializes an ErrorMsgBean with Gson and appends it after an "&errorJson=" marker.
 */
package com.cydetec.sdk.rtc;

import com.google.gson.Gson;

public class Utils {

    public static String genErrorMsg(ErrorMsgBean bean) {
        return "&errorJson=" + new Gson().toJson(bean);
    }
}
