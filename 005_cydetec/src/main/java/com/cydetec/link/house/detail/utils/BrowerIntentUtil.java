/*
 * Starts an ACTION_VIEW intent for a url. It returns quietly on a null context or an empty url,
 * and shows a toast when no app can handle the link.
 */
package com.cydetec.link.house.detail.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cydetec.alliance.common.util.ToastUtilWrapper;

/** Opens a url in the system browser. */
public final class BrowerIntentUtil {
    private BrowerIntentUtil() {
    }

    public static void intentToBrower(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtilWrapper.toast(context, "没有可以打开链接的浏览器");
        }
    }
}
