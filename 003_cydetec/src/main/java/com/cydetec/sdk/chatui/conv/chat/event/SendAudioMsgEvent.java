/*
 * Carries what an audio message is sent with: content text, the audio file's path and an attribute
 * string, all null by default.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

public class SendAudioMsgEvent {
    public String msgContent;
    public String filePath;
    public String msgAttr;

    public SendAudioMsgEvent() {
    }

    public SendAudioMsgEvent(String msgContent, String filePath, String msgAttr) {
        this.msgContent = msgContent;
        this.filePath = filePath;
        this.msgAttr = msgAttr;
    }
}
