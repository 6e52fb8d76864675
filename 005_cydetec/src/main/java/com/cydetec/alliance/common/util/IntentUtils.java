package com.cydetec.alliance.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens screens of this module by class (the newer library's counterpart of
 * com.cydetec.alliance.util.IntentUtils).
 */
public class IntentUtils {

    private IntentUtils() {
        throw new IllegalStateException("Utility class");
    }

    public static void goToActivity(Context context, Class<? extends Activity> activityClass) {
        goToActivity(context, activityClass, null);
    }

    /** The context should be an Activity: no FLAG_ACTIVITY_NEW_TASK is set. */
    public static void goToActivity(Context context, Class<? extends Activity> activityClass, Bundle extras) {
        Intent intent = new Intent(context, activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    public static void goToActivityForResult(Activity activity, Class<? extends Activity> activityClass, Bundle extras, int requestCode) {
        Intent intent = new Intent(activity, activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /** The SMS app with the message text to the phone number. */
    public static void gotoSendMessage(Activity activity, String message, String phone) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("smsto:" + (phone == null ? "" : phone)));
        intent.putExtra("sms_body", message);
        try {
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            // no SMS app: nothing to open
        }
    }

    /** Opens the uri with whatever app handles it (sms:, weixin:, …); nothing when none does. */
    public static void startActivityFromUri(Context context, android.net.Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            // no app for this scheme
        }
    }
}
