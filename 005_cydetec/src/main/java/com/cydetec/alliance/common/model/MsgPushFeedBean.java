package com.cydetec.alliance.common.model;

/**
 * One feed's latest push time and its unread counts (all, buy, rent).
 */
public class MsgPushFeedBean {
    public long time;
    public int unReadNum;
    public int unReadNumBuy;
    public int unReadNumRent;
    public int unReadNumNewhouse;
}
