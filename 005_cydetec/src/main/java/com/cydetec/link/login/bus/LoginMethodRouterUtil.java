package com.cydetec.link.login.bus;

import android.os.Bundle;

import com.cydetec.alliance.common.bus.MethodRouterUri;
import com.cydetec.alliance.common.bus.MethodRouterUtil;

/**
 * Methods of other modules (host and IM) that the login module calls through method routes.
 * A route nobody serves answers null.
 */
public class LoginMethodRouterUtil {

    private LoginMethodRouterUtil() {
    }

    /** Checks the plug-ins for updates. */
    public static void updatePlugin() {
        MethodRouterUtil.call(MethodRouterUri.Main.UPDATE_PLUGIN);
    }

    /** Logs the user into IM after a login. */
    public static void openIm(String ucid) {
        Bundle bundle = new Bundle();
        bundle.putString("ucid", ucid);
        MethodRouterUtil.call(MethodRouterUri.Main.OPEN_IM, bundle);
    }

    /** The client description sent with the app update check; "" when the host gives none. */
    public static String getClientInfo() {
        Object result = MethodRouterUtil.call(MethodRouterUri.Main.GET_CLIENT_INFO);
        if (result instanceof String) {
            return (String) result;
        }
        return "";
    }

    /** Clears IM's cache on logout. */
    public static void clearCache() {
        MethodRouterUtil.call(MethodRouterUri.IM.CLEAR_CACHE);
    }

    public static void clearAnalyticsData() {
        MethodRouterUtil.call(MethodRouterUri.Main.CLEAR_ANALYTICS_DATA);
    }

    public static void stopForegroundService() {
        MethodRouterUtil.call(MethodRouterUri.Main.STOP_FOREGROUND_SERVICE);
    }
}
