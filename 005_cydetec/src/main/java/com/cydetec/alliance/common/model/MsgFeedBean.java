package com.cydetec.alliance.common.model;

import java.io.Serializable;

/** One message of a customer's feed: its type (key), time (ms) and text. */
public class MsgFeedBean implements Serializable {
    public String key;
    public long time;
    public String info;
    /** Whether the row links somewhere (shows "details" and opens actionUrl). */
    public boolean canClick;
    public String actionUrl;
}
