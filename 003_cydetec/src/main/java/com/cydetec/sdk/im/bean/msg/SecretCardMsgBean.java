/*
 * Plain holder of a URL, a title and a description.
 */
package com.cydetec.sdk.im.bean.msg;

public class SecretCardMsgBean {
    public String url;
    public String title;
    public String desc;
}
