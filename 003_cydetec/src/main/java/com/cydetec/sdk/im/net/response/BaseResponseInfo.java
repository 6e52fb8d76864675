/*
 * Holds the status fields that every response shares: an integer errno, an error text and a
 * request_id.
 */
package com.cydetec.sdk.im.net.response;

public class BaseResponseInfo {
    public int errno;
    public String error;
    public long request_id;
}
