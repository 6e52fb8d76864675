/*
 * Footer of a card, holding only its display text.
 */
package com.cydetec.sdk.chatui.conv.bean;

public class FooterLabel {

    public String text;
}
