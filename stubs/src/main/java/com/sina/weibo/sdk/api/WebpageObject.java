// Stand-in for the Weibo SDK's WebpageObject (com.sina.weibo.sdk; the Weibo SDK is not served).
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
    public String defaultText;
}
