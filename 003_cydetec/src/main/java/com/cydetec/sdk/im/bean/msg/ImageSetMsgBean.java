/*
 * Plain holder of a bizId, an array of image strings and a description.
 */
package com.cydetec.sdk.im.bean.msg;

public class ImageSetMsgBean {
    public String bizId;
    public String[] images;
    public String desc;
}
