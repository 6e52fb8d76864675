/*
 * Event holding one string, stored as given in its public url field.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

public class SendTextToCurrentConvEvent {

    public String url;

    public SendTextToCurrentConvEvent(String url){
        this.url = url;
    }
}
