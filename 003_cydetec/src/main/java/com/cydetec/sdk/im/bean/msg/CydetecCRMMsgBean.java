/*
 * Plain holder of two public strings: a description and its content.
 */
package com.cydetec.sdk.im.bean.msg;

public class CydetecCRMMsgBean {
    public String desc;
    public String content;
}
