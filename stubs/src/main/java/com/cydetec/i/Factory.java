/*
 * Stand-in for the maker's plug-in framework entry (com.cydetec.i.Factory). Every part is built into
 * the one app, so "loading" a plug-in means creating its Application class once, attached to the
 * host's context, and a plug-in's objects come from the app's own class loader.
 */
package com.cydetec.i;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;

import com.ke.lanvanix.LanvaNix;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Factory {

    private static final String TAG = "Factory";
    private static final String VERSION = "1";

    /** Plug-in name to the Application class that the plug-in declares. */
    private static final Map<String, String> PLUGIN_APPLICATIONS = new HashMap<>();
    static {
        PLUGIN_APPLICATIONS.put("fjh", "com.torneza.plugin.newlink.LinkApplication");
        PLUGIN_APPLICATIONS.put("newlink", "com.torneza.plugin.newlink.LinkApplication");
        PLUGIN_APPLICATIONS.put("fjhim", "com.cydetec.link.plugin.im.PluginApplication");
        PLUGIN_APPLICATIONS.put("link", "com.cydetec.alliance.common.AllianceApplication");
        PLUGIN_APPLICATIONS.put("linkim", "com.cydetec.link.plugin.im.PluginApplication");
        PLUGIN_APPLICATIONS.put("im_rtc", "com.lanvanix.rtc.PluginApplication");
    }

    private static final Map<String, Context> sLoaded = new LinkedHashMap<>();
    private static final Map<String, Application> sApplications = new HashMap<>();

    /**
     * Starts the named plug-in on first call (its Application is created on the host's context and
     * its onCreate runs) and returns its context. Unknown names get the host's context.
     */
    public static synchronized Context queryPluginContext(String name) {
        Context loaded = sLoaded.get(name);
        if (loaded != null) {
            return loaded;
        }
        Context host = LanvaNix.getHostContext();
        Context result = host;
        String appClass = PLUGIN_APPLICATIONS.get(name);
        if (appClass != null && host != null) {
            Application app = sApplications.get(appClass);
            if (app == null) {
                try {
                    app = (Application) Class.forName(appClass).newInstance();
                    Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
                    attach.setAccessible(true);
                    attach.invoke(app, host.getApplicationContext() != null ? host.getApplicationContext() : host);
                    sApplications.put(appClass, app);
                    app.onCreate();
                } catch (ClassNotFoundException e) {
                    Log.w(TAG, "plug-in " + name + " is not in this build: " + appClass);
                    app = null;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot start plug-in " + name, e);
                }
            }
            if (app != null) {
                result = app;
            }
        }
        if (result != null) {
            sLoaded.put(name, result);
        }
        return result;
    }

    /** Plug-ins started so far, name to version. */
    public static synchronized Map<String, String> getLoadedPluginInfo() {
        Map<String, String> info = new LinkedHashMap<>();
        for (String name : sLoaded.keySet()) {
            info.put(name, VERSION);
        }
        return info;
    }

    /** A new instance of a plug-in's class, or null when the class is not there. */
    public static Object queryObject(String pluginName, String className) {
        try {
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            Log.i(TAG, "queryObject " + pluginName + "/" + className + ": " + e);
            return null;
        }
    }

    public static boolean startActivity(Context context, Intent intent, String pluginName, String activityName, int process) {
        queryPluginContext(pluginName);
        intent.setClassName(context, activityName);
        context.startActivity(intent);
        return true;
    }

    public static boolean startActivityForResult(Activity activity, Intent intent, int requestCode, String pluginName, String activityName, int process) {
        queryPluginContext(pluginName);
        intent.setClassName(activity, activityName);
        activity.startActivityForResult(intent, requestCode);
        return true;
    }
}
