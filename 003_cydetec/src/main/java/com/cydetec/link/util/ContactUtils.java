/*
 * Opens the phone dialer with a number already filled in.
 */
package com.cydetec.link.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class ContactUtils {
    /** Opens the dialer with the number (the user places the call). */
    public static void goToCall(Context context, String mobile) {
        // A null or empty number does nothing.
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile.trim()));
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
