package com.cydetec.common.vr.dependency;

/**
 * What a VR audio upload needs from its caller (the user's token and cookie) and how it reports:
 * onSuccess / onError end in doCallback(code, message), code 1 meaning success.
 */
public interface VrUploadDependency {
    String getToken();

    String getCookie();

    void onSuccess();

    void onError(int errorNo);

    void doCallback(int code, String message);
}
