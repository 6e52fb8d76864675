/*
 * Pairs a conversation id with a receipt time; the empty constructor leaves both at 0.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

public class AmplifyConcelEvent {
    public long convId;
    public long receiptTime;

    public AmplifyConcelEvent() {
    }

    public AmplifyConcelEvent(long convId, long receiptTime) {
        this.convId = convId;
        this.receiptTime = receiptTime;
    }
}
