package com.cydetec.sdk.push.bean;

/**
 * The push server's answer to a bind or unbind: errno 0 is success, error names the failure.
 */
public class BaseResponseInfo {
    public int errno;
    public String error;
    public long request_id;
}
