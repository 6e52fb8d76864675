package com.cydetec.sdk.chatui.conv.bean;

/**
 * A card's button: its text and the scheme or url opened on a click, each null unless set.
 */
public class CardButtonBean {

    public String text;
    public String action_url;
}
