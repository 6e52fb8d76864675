package com.cydetec.sdk.im.callback;

public interface CallBackListener<T> {
}
