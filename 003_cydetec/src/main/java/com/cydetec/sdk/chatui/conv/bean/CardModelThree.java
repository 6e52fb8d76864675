/*
 * Plain data for a card: a title, four content texts, an image URL and a button.
 */
package com.cydetec.sdk.chatui.conv.bean;

public class CardModelThree {

    public String textTitle;
    public String textContent1;
    public String textContent2;
    public String textContent3;
    public String textContent4;
    public String imageUrl;
    public CardButtonBean button;

}
