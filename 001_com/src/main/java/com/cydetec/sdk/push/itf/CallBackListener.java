package com.cydetec.sdk.push.itf;

/**
 * Result of one asynchronous push call: exactly one of the two methods is called per result.
 */
public interface CallBackListener<T> {

    void onResponse(T result);

    void onError(Exception e);
}
