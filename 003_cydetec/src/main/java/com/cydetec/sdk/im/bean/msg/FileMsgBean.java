/*
 * Plain holder for a file: name, URL, preview URL, type string and a long size.
 */
package com.cydetec.sdk.im.bean.msg;

public class FileMsgBean {
    public String name;
    public String url;
    public String previewUrl;
    public String type;
    public long size;
}
