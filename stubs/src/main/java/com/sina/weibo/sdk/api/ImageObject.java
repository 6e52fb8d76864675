// Stand-in for the Weibo SDK's ImageObject (com.sina.weibo.sdk; the Weibo SDK is not served).
package com.sina.weibo.sdk.api;

public class ImageObject extends BaseMediaObject {
    public String imagePath;
    public byte[] imageData;
}
