package com.cydetec.link.login;

import android.app.Application;
import android.content.Context;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.storage.SPManager;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.router2.Router;
import com.cydetec.stub.server.LocalServer;
import com.ke.lanvanix.LanvaNix;

import org.robolectric.RuntimeEnvironment;

/**
 * What the login module's screens need before they open, pointed at the server stand-in. The
 * alliance LibConfig callback is what the Link plug-in's Application (AllianceApplication, started
 * by the framework stand-in before the first Link page) sets; tests that build a screen directly set
 * an equal one first.
 */
public final class LoginTestEnv {
    private LoginTestEnv() {
    }

    public static LocalServer start() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        LanvaNix.setHostContext(app);
        LibConfig.init(new LibConfig.LibConfigCallback() {
            public boolean isLogEnv() { return false; }
            public String getGitVersion() { return ""; }
            public Context getApplicationContext() { return app; }
            public int getEnvType() { return 0; }
        });
        LocalServer server = LocalServer.start();
        ServiceGenerator.setBaseUrl(server.url());
        Router.init(app);
        SPManager.getInstance().clearAll();
        return server;
    }
}
