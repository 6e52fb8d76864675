package com.cydetec.sdk.chatui.conv.convlist;

/** A list that can jump to its next conversation with unread messages. */
public interface FastPositionUnreadConvInterface {
    /** Moves to the next unread conversation; the result tells whether the event was consumed. */
    boolean notifyPositionEvent();
}
