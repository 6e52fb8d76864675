package com.cydetec.alliance.common.model;

import java.io.Serializable;

/**
 * Query of one page of the customer message feed: the feed's message type, its business
 * type (1 second-hand, 2 rent) and the page window (limit/offset, set by the list).
 * Its public fields are sent as query parameters.
 */
public class MessageFeedRequest implements Serializable {
    public int msgType;
    public int type;
    public int limit;
    public int offset;

    public MessageFeedRequest(int msgType, int type) {
        this.msgType = msgType;
        this.type = type;
    }
}
