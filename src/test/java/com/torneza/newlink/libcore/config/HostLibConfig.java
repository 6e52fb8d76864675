/*
 * Sets up LibConfig for tests with a callback that turns logging off, reports environment type 0,
 * takes the domain from UriConfig for that type, and returns an empty session.
 */
package com.torneza.newlink.libcore.config;

import android.content.Context;

/** Sets LibConfig up as the host app's start does (MyApplication.ConfigCallback: release environment, log off). */
public final class HostLibConfig {
    private HostLibConfig() {
    }

    public static void init(Context app) {
        LibConfig.init(app, null, new LibConfig.Callback() {
            @Override
            public boolean isLogEnv() {
                return false;
            }

            @Override
            public int getEnvType() {
                return 0;
            }

            @Override
            public String getDomain() {
                // The domain is looked up for the same environment type that getEnvType reports,
                // so the two agree.
                return UriConfig.getOriginDomain(getEnvType());
            }

            @Override
            public String getSession() {
                return "";
            }
        });
    }
}
