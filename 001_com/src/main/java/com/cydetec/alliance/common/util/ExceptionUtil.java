/*
 * Routes business-error messages to a toast in debug builds or to the error log otherwise. It also
 * uploads only Gson JSON failures as non-fatal error reports.
 */
package com.cydetec.alliance.common.util;

import android.os.Looper;

import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

/**
 * 纯业务bug上报规范
 */
public class ExceptionUtil {

    public static void handException(String tag,String msg){
        if(UriUtil.isDebug()) {
            // Showing a toast needs a Looper on the calling thread, so on threads without one the
            // message is dropped, not logged.
            if(Looper.myLooper() != null) {
                ToastUtilWrapper.toast(tag + ":" + msg);
            }
        } else {
            LogUtil.e(tag, msg);
        }
    }

    public static void reportJsonException(String msg, String tag, Throwable t){
    	if (t == null){
    	    return;
        }
        // Any other throwable type is ignored. In the upload, tag becomes the method, msg the file
        // name and the throwable's message the extra text.
        if (t instanceof JsonIOException
                || t instanceof MalformedJsonException
                || t instanceof JsonSyntaxException
                || t instanceof JsonParseException){
            //使用report上报数据异常问题
            CustomerErrorUtil.simpleUpload(tag, msg, t.getMessage(), t);
        }
    }
}
