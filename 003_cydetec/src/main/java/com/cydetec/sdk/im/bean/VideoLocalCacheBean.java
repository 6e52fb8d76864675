package com.cydetec.sdk.im.bean;

/** Where a video message was saved on this device. */
public class VideoLocalCacheBean {
    public String url;
    public String localPath;
    public long size;
}
