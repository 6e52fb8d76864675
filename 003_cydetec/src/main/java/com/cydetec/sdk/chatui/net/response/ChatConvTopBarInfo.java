package com.cydetec.sdk.chatui.net.response;

/**
 * The status bar shown on top of a chat (ChatConvTopBarApi.queryTopbarInfo): its text and the
 * scheme opened on a click; TopBarNoticeBean adds a notice's timing to it.
 */
public class ChatConvTopBarInfo {

    public String text;
    public String scheme;
}
