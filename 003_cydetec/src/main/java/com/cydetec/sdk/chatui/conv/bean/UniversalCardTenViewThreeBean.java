/*
 * Plain data holder: a title, two content texts and an optional image URL.
 */
package com.cydetec.sdk.chatui.conv.bean;

public class UniversalCardTenViewThreeBean {

    public String title; //标题
    public String content1; //内容1
    public String content2; //内容2
    public String image_url; //图片的地址（可选）

}
