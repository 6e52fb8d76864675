/*
 * Carries a show/hide flag with a conversation id and a URL; the empty constructor leaves false, 0
 * and null.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

public class CommunityEvent {
    public boolean isShow;
    public long convId;
    public String url;

    public CommunityEvent() {
    }

    public CommunityEvent(boolean isShow, long convId, String url) {
        this.isShow = isShow;
        this.convId = convId;
        this.url = url;
    }
}
