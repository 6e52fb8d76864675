/*
 * Builds a geo: link placing the destination, labelled with its address, and opens it in whichever
 * app handles map links.
 */
package com.cydetec.sdk.chatui.location;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens a map app with directions from one place to another (geo: link). */
public class MapUtils {
    public static void goToNavigation(Context context, double fromLat, double fromLng, String fromAddress,
                                      double toLat, double toLng, String toAddress) {
        // For 31.2, 121.5 and the address "A B" this gives geo:31.2,121.5?q=31.2,121.5(A%20B); a
        // null address leaves the label empty.
        Uri uri = Uri.parse("geo:" + toLat + "," + toLng + "?q=" + toLat + "," + toLng + "(" + Uri.encode(toAddress == null ? "" : toAddress) + ")");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // When no app can handle the link, nothing happens, and startActivity never gets to throw
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
