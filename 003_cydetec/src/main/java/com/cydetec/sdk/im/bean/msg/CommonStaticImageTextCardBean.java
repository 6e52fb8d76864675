/*
 * Image-and-text card message: title, image, click scheme or URL, push text and description.
 */
package com.cydetec.sdk.im.bean.msg;

public class CommonStaticImageTextCardBean {
    public String title;
    public String image;
    public String click_scheme;
    public String click_url;
    public String push_content;
    public String desc;
}
