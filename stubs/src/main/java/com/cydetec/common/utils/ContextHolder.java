// Stand-in for the maker's common utils library (com.cydetec.common.utils, not served): holds the
// application context; until one is set it answers the host's (plug-in framework stand-in).
package com.cydetec.common.utils;

import android.content.Context;

import com.ke.lanvanix.LanvaNix;

public class ContextHolder {
    private static Context sAppContext;

    public static void setAppContext(Context context) {
        sAppContext = context == null ? null : context.getApplicationContext();
    }

    public static Context appContext() {
        return sAppContext != null ? sAppContext : LanvaNix.getHostContext();
    }
}
