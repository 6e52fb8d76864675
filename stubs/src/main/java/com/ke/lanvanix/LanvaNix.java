/*
 * Stand-in for the maker's plug-in framework (LanvaNix). The real framework loads each plug-in APK
 * in its own class loader; here every part is built into the one app and runs in its process, so a
 * plug-in's context is the host application's own.
 */
package com.ke.lanvanix;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LanvaNix {

    private static Context sHostContext;

    /** Set by LanvaNixApplication when the host attaches. */
    public static void setHostContext(Context context) {
        sHostContext = context;
    }

    public static Context getHostContext() {
        return sHostContext;
    }

    /** The calling plug-in's context: plug-ins run inside the host, so the host application. */
    public static Context getPluginContext() {
        return sHostContext == null ? null : sHostContext.getApplicationContext();
    }

    /** The context of a named plug-in; started on first use, as the real framework does. */
    public static Context fetchContext(String pluginName) {
        return com.cydetec.i.Factory.queryPluginContext(pluginName);
    }

    /** Name and version of each plug-in started so far. */
    public static List<String> getPluginInfoList() {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, String> e : com.cydetec.i.Factory.getLoadedPluginInfo().entrySet()) {
            list.add(e.getKey() + ":" + e.getValue());
        }
        return list;
    }
}
