// Stand-in for the maker's com.cydetec.common.utils.base.NetworkUtil: asks ConnectivityManager.
package com.cydetec.common.utils.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    public static final int TYPE_NONE = -1;

    private static NetworkInfo info(Context context) {
        if (context == null) return null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo ni = info(context);
        return ni != null && ni.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) { return isConnected(context); }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo ni = info(context);
        return ni != null && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The active network's ConnectivityManager type, or TYPE_NONE. */
    public static int getConnectionType(Context context) {
        NetworkInfo ni = info(context);
        return ni == null || !ni.isConnected() ? TYPE_NONE : ni.getType();
    }
}
