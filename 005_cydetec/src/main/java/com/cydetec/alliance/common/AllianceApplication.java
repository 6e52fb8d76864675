package com.cydetec.alliance.common;

import android.app.Application;
import android.content.Context;

import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.common.browser.CommonWebBrowserSdk;
import com.cydetec.common.browser.CommonWebBrowserSdkDependency;
import com.cydetec.common.weex.CommonWeexSdk;
import com.cydetec.common.weex.CommonWeexSdkDependency;

/**
 * The Link plug-in's start (its Application, which the first commit lacks): sets up LibConfig, whose
 * answers come from the host through its method routes, the plug-in event bus, and the plug-in's
 * web browser and weex libraries (com.cydetec.common.browser / .weex of 005, which ask for their
 * dependency through CommonWebBrowserSdk.init / CommonWeexSdk.init, as the host does for its own
 * libraries in MyApplication). The framework starts it before the plug-in's first page ("link" in
 * com.cydetec.i.Factory).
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
        CommonWebBrowserSdk.init(new CommonWebBrowserSdkDependency() {
            @Override
            public boolean isDebug() {
                return LibConfig.isLogEnv();
            }

            // The gateway key pair of the LJ-HMAC-SHA256 signature; the first commit withholds the
            // real pair and holds these placeholders (com.ke.non_fatal_error's gateway config).
            @Override
            public String getAccessKeyId() {
                return "YOUR_ACCESS_KEY_ID";
            }

            @Override
            public String getAccessKeySecret() {
                return "YOUR_ACCESS_KEY_SECRET";
            }
        });
        Context app = context.getApplicationContext();
        CommonWeexSdk.init((Application) (app instanceof Application ? app : context), new CommonWeexSdkDependency() {
            @Override
            public boolean isDebug() {
                return LibConfig.isLogEnv();
            }
        });
    }
}
