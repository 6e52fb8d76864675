/*
 * Wraps one Msg from the IM database table by reference; null when empty.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

import com.cydetec.sdk.im.db.table.Msg;

public class WithdrawMsgEvent {
    public Msg msg;

    public WithdrawMsgEvent() {
    }

    public WithdrawMsgEvent(Msg msg) {
        this.msg = msg;
    }
}
