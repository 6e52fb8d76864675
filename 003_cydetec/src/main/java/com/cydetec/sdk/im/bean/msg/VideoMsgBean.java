/*
 * Video fields: URL, thumbnail URL, an int duration and a long size.
 */
package com.cydetec.sdk.im.bean.msg;

public class VideoMsgBean {
    public String url;
    public String thumbnail_url;
    public int duration;
    public long size;
}
