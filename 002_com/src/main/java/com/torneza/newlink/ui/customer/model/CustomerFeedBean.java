package com.torneza.newlink.ui.customer.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class CustomerFeedBean implements Serializable {
    public String title;
    public LatestMessageBean latestMessage;
    public int type;

    public static class LatestMessageBean implements Serializable {
        public int time;
        public String content;
    }
}
