package com.cydetec.common.vr.init;

/**
 * Set-up of the VR module: the host's bridge that answers the VR pages' requests for the user's
 * token and cookie (null until the host sets it).
 */
public class InitSdk {

    public interface VrJsBridgeCallBack {
        String getToken();

        String getCookie();
    }

    public static VrJsBridgeCallBack sVrJsBridgeCallBack;

    public static void init(VrJsBridgeCallBack callBack) {
        sVrJsBridgeCallBack = callBack;
    }
}
