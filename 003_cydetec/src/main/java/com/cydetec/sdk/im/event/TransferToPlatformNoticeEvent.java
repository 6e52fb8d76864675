/*
 * Event wrapping one Msg; the no-argument constructor leaves it null.
 */
package com.cydetec.sdk.im.event;

import com.cydetec.sdk.im.db.table.Msg;

public class TransferToPlatformNoticeEvent {
    public Msg msg;

    public TransferToPlatformNoticeEvent() {
    }

    public TransferToPlatformNoticeEvent(Msg msg) {
        this.msg = msg;
    }
}
