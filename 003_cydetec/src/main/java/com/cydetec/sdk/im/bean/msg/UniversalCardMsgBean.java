/*
 * Holds card data as one string, plus a description, push content and scheme.
 */
package com.cydetec.sdk.im.bean.msg;

public class UniversalCardMsgBean {
    public String cardData;
    public String desc;
    public String push_content;
    public String scheme;
}
