// Stand-in for the Weibo SDK's BaseResponse (com.sina.weibo.sdk; the Weibo SDK is not served).
package com.sina.weibo.sdk.api.share;

/** errCode 0: shared, 1: cancelled, 2: failed. */
public class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
}
