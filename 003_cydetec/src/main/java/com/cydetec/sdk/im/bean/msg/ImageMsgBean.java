/*
 * Plain holder of original and thumbnail strings with an int width and height.
 */
package com.cydetec.sdk.im.bean.msg;

public class ImageMsgBean {
    public String original;
    public String thumbnail;
    public int width;
    public int height;
}
