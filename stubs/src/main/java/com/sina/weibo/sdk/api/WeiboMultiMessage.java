// Stand-in for the Weibo SDK's WeiboMultiMessage (com.sina.weibo.sdk; the Weibo SDK is not served).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public BaseMediaObject mediaObject;
    public ImageObject imageObject;
}
