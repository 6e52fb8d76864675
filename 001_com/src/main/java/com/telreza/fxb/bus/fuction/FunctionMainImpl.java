/*
 * Implements the FunctionMain binder stub so another process can read this app's environment
 * settings. The domain and environment type come from UriConfig, and the session id comes from the
 * SessionLifeCallback singleton. The log flag, git version and template icon path return fixed
 * values: false, an empty string and null.
 */
package com.telreza.fxb.bus.fuction;

import android.os.RemoteException;

import com.torneza.newlink.FunctionMain;
import com.cydetec.alliance.common.service.SessionLifeCallback;
import com.torneza.newlink.libcore.config.UriConfig;

public class FunctionMainImpl extends FunctionMain.Stub {
    @Override
    public boolean isLogEnv() throws RemoteException {
        return false;
    }

    @Override
    public String getGitVersion() throws RemoteException {
        return "";
    }

    @Override
    public String getDomain() throws RemoteException {
        return UriConfig.getLinkUriBase();
    }

    @Override
    public int getEnvType() throws RemoteException {
        return UriConfig.getEnvType();
    }

    @Override
    public String getSession() throws RemoteException {
        return SessionLifeCallback.INSTANCE.getSSID();
    }

    @Override
    public String getTemplateIconPath() throws RemoteException {
        // Always null, so remote callers must handle a missing path.
        return null;
    }
}
