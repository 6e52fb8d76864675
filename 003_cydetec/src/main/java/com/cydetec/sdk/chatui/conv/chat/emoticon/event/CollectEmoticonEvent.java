/*
 * Carries the id of one emoticon; the no-argument constructor leaves it at 0.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon.event;

public class CollectEmoticonEvent {
    public int emoticonId;

    public CollectEmoticonEvent() {
    }

    public CollectEmoticonEvent(int emoticonId) {
        this.emoticonId = emoticonId;
    }
}
