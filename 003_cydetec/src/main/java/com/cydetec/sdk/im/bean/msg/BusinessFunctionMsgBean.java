/*
 * Business function message content: data, alert, description and push text.
 */
package com.cydetec.sdk.im.bean.msg;

public class BusinessFunctionMsgBean {
    public String data;
    public String alert;
    public String desc;
    public String push_content;
}
