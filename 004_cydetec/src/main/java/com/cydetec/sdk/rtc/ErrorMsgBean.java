package com.cydetec.sdk.rtc;

/**
 * Details appended to an RTC error text as JSON: our step code, and the SDK/server code and text.
 */
public class ErrorMsgBean {
    public String code;
    public String sdkCode;
    public String sdkMsg;

    public ErrorMsgBean(String code) {
        this.code = code;
    }

    public ErrorMsgBean(String code, String sdkCode, String sdkMsg) {
        this.code = code;
        this.sdkCode = sdkCode;
        this.sdkMsg = sdkMsg;
    }
}
