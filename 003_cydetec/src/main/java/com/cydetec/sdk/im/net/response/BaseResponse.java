/*
 * Adds a typed data payload to the common errno, error and request_id fields, so one class serves
 * every kind of response body.
 */
package com.cydetec.sdk.im.net.response;

public class BaseResponse<T> extends BaseResponseInfo {
    public T data;
}
