/*
 * Carries a message type number with content and attribute strings; unlike SendAudioMsgEvent it
 * has no file path.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

public class SendMsgEvent {
    public int msgType;
    public String msgContent;
    public String msgAttr;

    public SendMsgEvent() {
    }

    public SendMsgEvent(int msgType, String msgContent, String msgAttr) {
        this.msgType = msgType;
        this.msgContent = msgContent;
        this.msgAttr = msgAttr;
    }
}
