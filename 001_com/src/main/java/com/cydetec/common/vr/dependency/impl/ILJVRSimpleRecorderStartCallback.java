package com.cydetec.common.vr.dependency.impl;

/** Whether the simple recorder started. */
public interface ILJVRSimpleRecorderStartCallback {
    void onStart(boolean started);
}
