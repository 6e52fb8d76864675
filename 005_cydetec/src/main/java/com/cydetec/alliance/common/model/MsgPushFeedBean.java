package com.cydetec.alliance.common.model;

/**
 * One feed's latest push time and its unread counts (all from the IM plug-in's MsgPushFeedBean; buy,
 * rent and new-house here).
 */
public class MsgPushFeedBean extends com.cydetec.plugin.fjhim.bean.MsgPushFeedBean {
    public int unReadNumBuy;
    public int unReadNumRent;
    public int unReadNumNewhouse;
}
