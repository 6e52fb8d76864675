// Stand-in for the Weibo SDK's BaseMediaObject (com.sina.weibo.sdk; the Weibo SDK is not served).
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public byte[] thumbData;
    public String schema;
}
