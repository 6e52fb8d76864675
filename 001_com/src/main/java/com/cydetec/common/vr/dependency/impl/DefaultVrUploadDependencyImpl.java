/*
 * A base VrUploadDependency that reads the token and cookie from the static
 * InitSdk.sVrJsBridgeCallBack. It reports results by passing onSuccess and onError to doCallback,
 * which this abstract class does not define.
 */
package com.cydetec.common.vr.dependency.impl;

import com.cydetec.common.vr.dependency.VrUploadDependency;
import com.cydetec.common.vr.init.InitSdk;

public abstract class DefaultVrUploadDependencyImpl implements VrUploadDependency {

    @Override
    public String getToken() {

        if (InitSdk.sVrJsBridgeCallBack != null) {
            return InitSdk.sVrJsBridgeCallBack.getToken();
        }

        // If no bridge callback has been set, an empty string is returned instead of null;
        // getCookie does the same.
        return "";
    }

    @Override
    public String getCookie() {

        if (InitSdk.sVrJsBridgeCallBack != null) {
            return InitSdk.sVrJsBridgeCallBack.getCookie();
        }

        return "";
    }

    @Override
    public void onSuccess() {
        // Success is reported as code 1 with an empty message.
        doCallback(1,"");
    }

    @Override
    public void onError(int errorNo) {
        // The error number is passed on unchanged, also with an empty message.
        doCallback(errorNo, "");
    }
}
