package com.cydetec.sdk.chatui.dependency;

import com.cydetec.sdk.im.db.table.Msg;

import java.util.List;

/** The app's handling of its own message types. */
public interface IChatMsgProcessor {
    /** Whether this processor handles messages of the type. */
    boolean handleMsg(int msgType);

    int customMsgDisplay(Msg msg);

    List<Msg> processStatusMsg(Msg msg);
}
