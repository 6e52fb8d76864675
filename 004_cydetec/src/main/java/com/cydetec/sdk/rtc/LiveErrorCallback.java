package com.cydetec.sdk.rtc;

/**
 * Answer of an RTC call: the error text (errno, message and "&errorJson=" details); success is
 * reported the same way with its own errno.
 */
public interface LiveErrorCallback {
    void onError(String errorMsg);
}
