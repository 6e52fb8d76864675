package com.torneza.newlink.libcore.config;

import android.content.Context;
import android.content.res.Resources;

import com.torneza.newlink.libcore.util.ThemeHelper;
import com.cydetec.router2.Router;

/**
 * 用来存放一些上层app传递过来的配置信息, 使用前需调用init()
 */
public class LibConfig {
    /**
     * Read by later log checks. It stays false until init succeeds, because a failed router call
     * below leaves it at its previous value.
     */
    public static boolean sIsLogEnable;

    private static Context sContext;

    private static String sPluginName;

    /** Settings the host app gives directly (see init with a Callback); null when not given. */
    private static Callback sCallback;

    /**
     * The host's way in: the same as init(context, pluginName), but environment, domain, session
     * and the log switch come from the callback instead of the router.
     */
    public static void init(Context context, String pluginName, Callback callback) {
        sCallback = callback;
        init(context, pluginName);
        if (callback != null) {
            sIsLogEnable = callback.isLogEnv();
        }
    }

    public interface Callback {
        boolean isLogEnv();

        int getEnvType();

        String getDomain();

        String getSession();
    }

    /**
     * Must run before any getter here. The context is wrapped with the plugin theme before it is
     * stored, so resources resolve against that theme.
     */
    public static void init(Context context, String pluginName) {
        sContext = ThemeHelper.getPluginThemeWrappedContext(context);
        sPluginName = pluginName;
        try {
            // Any Throwable from the router is swallowed, so a missing route only leaves logging
            // unchanged.
            sIsLogEnable = (Boolean) Router.create("lianjiaatom://main/method/isLogEnv").call();
        } catch (Throwable e) {

        }

    }

    public static Context getContext() {
        return sContext;
    }

    public static String getPluginName() {
        return sPluginName;
    }

    public static Resources getResources() {
        return sContext.getResources();
    }

    /**
     * The router result is unboxed. Its values match the EVN_* constants in UriConfig.
     */
    public static int getEnvType() {
        if (sCallback != null) return sCallback.getEnvType();
        return (int) Router.create("lianjiaatom://newhouse/method/getEnvType").call();
    }

    public static String getDomain() {
        if (sCallback != null) return sCallback.getDomain();
        return (String) Router.create("lianjiaatom://main/method/getDomain").call();
    }

    public static String getSession() {
        if (sCallback != null) return sCallback.getSession();
        return (String) Router.create("lianjiaatom://main/method/getSession").call();
    }

}
