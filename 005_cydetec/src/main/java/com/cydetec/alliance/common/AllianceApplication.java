package com.cydetec.alliance.common;

import android.app.Application;
import android.content.Context;

import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;

/**
 * The Link plug-in's start (its Application, which the first commit lacks): sets up LibConfig, whose
 * answers come from the host through its method routes, and the plug-in event bus. The framework
 * starts it before the plug-in's first page ("link" in com.cydetec.i.Factory).
 */
public class AllianceApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        init(this);
    }

    /** Sets up the plug-in's libraries on the given context. */
    public static void init(final Context context) {
        LibConfig.init(new LibConfig.LibConfigCallback() {
            @Override
            public boolean isLogEnv() {
                return CommonMethodRouterUtil.isLogEnv();
            }

            @Override
            public String getGitVersion() {
                return CommonMethodRouterUtil.getGitVersion();
            }

            @Override
            public Context getApplicationContext() {
                Context app = context.getApplicationContext();
                return app != null ? app : context;
            }

            @Override
            public int getEnvType() {
                return CommonMethodRouterUtil.getEnvType();
            }
        });
        PluginEventBusUtil.init();
    }
}
