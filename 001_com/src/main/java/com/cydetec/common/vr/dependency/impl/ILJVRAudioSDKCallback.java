package com.cydetec.common.vr.dependency.impl;

/** Result of one VR audio-explanation call: code 0 success, otherwise an error; data as JSON. */
public interface ILJVRAudioSDKCallback {
    void onResult(int code, String data);
}
