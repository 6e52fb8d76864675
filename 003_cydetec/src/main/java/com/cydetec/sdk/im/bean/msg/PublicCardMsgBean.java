/*
 * Card fields: scheme, title, URL, content and an array of image strings.
 */
package com.cydetec.sdk.im.bean.msg;

public class PublicCardMsgBean {
    public String scheme;
    public String title;
    public String url;
    public String content;
    public String[] images;
}
