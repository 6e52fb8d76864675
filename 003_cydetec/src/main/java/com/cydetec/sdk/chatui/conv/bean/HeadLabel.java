package com.cydetec.sdk.chatui.conv.bean;

/**
 * The header of a universal card (CardModelTen): its title text and an optional icon, each null
 * unless set; the counterpart of FooterLabel.
 */
public class HeadLabel {

    public String text;
    public String icon_url;
}
