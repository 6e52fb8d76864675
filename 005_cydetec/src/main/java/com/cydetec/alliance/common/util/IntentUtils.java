package com.cydetec.alliance.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Opens screens of this module by class (the newer library's counterpart of
 * com.cydetec.alliance.util.IntentUtils).
 */
public class IntentUtils {

    private IntentUtils() {
        throw new IllegalStateException("Utility class");
    }

    public static void goToActivity(Context context, Class<? extends Activity> activityClass) {
        com.cydetec.alliance.util.IntentUtils.goToActivity(context, activityClass);
    }

    /** The host's IntentUtils.goToActivity: the context should be an Activity (no FLAG_ACTIVITY_NEW_TASK). */
    public static void goToActivity(Context context, Class<? extends Activity> activityClass, Bundle extras) {
        com.cydetec.alliance.util.IntentUtils.goToActivity(context, activityClass, extras);
    }

    public static void goToActivityForResult(Activity activity, Class<? extends Activity> activityClass, Bundle extras, int requestCode) {
        Intent intent = new Intent(activity, activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, requestCode);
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

    /** Opens the SMS composer to mobile with msg as the body. */
    public static void gotoSendMessage(Context context, String msg, String mobile) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobile));
        intent.putExtra("sms_body", msg);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Shows fragment in the container, replacing what it held; optionally on the back stack. */
    public static void replaceFragment(FragmentManager fragmentManager, int containerId, Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }
}
