/*
 * Builds Intents for opening screens, returning results, and starting the dialer or SMS app,
 * copying an optional Bundle into the extras. Starting an activity from a context that is not an
 * Activity needs FLAG_ACTIVITY_NEW_TASK, so each method adds it in that case.
 */
package com.torneza.newlink.libbase.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

/**
 * Starts the plug-in's screens and the phone's dialer and messages.
 */
public class IntentUtil {

    public static void goToOthers(Context context, Class<?> cls) {
        goToOthers(context, cls, null);
    }

    public static void goToOthers(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** All parts run in one process here, so a plug-in screen starts like any other. */
    public static void goToOthersInPlugin(Context context, Class<?> cls, Bundle bundle) {
        goToOthers(context, cls, bundle);
    }

    public static void goToOthersForResult(Context context, Class<?> cls, Bundle bundle, int requestCode) {
        // Only an Activity can receive onActivityResult. Any other context gets a plain start, and
        // requestCode is dropped.
        if (!(context instanceof Activity)) {
            goToOthers(context, cls, bundle);
            return;
        }
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * The result goes to the fragment's own onActivityResult. The fragment should be attached,
     * since getActivity() supplies the Intent's package.
     */
    public static void goToOthersForResult(Fragment fragment, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    /** Hands the bundle back to the caller and closes the screen. */
    public static void backForResult(Context context, Bundle bundle, int resultCode) {
        // With no Activity there is nothing to finish, so the bundle is dropped.
        if (!(context instanceof Activity)) {
            return;
        }
        // The result is set before finish() so that the caller receives resultCode and the extras.
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ((Activity) context).setResult(resultCode, intent);
        ((Activity) context).finish();
    }

    public static void goToCall(Context context, String tel) {
        // A null or empty number starts nothing. ACTION_DIAL only opens the dialer with the number
        // filled in and does not place the call.
        if (TextUtils.isEmpty(tel)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void goToSmsWithPermission(Context context, String tel, String body) {
        // A null number becomes "smsto:", so the messages app opens without a recipient. sms_body
        // prefills the text.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (tel == null ? "" : tel)));
        intent.putExtra("sms_body", body);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
