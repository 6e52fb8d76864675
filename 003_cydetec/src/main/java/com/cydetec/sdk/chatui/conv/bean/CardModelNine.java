package com.cydetec.sdk.chatui.conv.bean;

import java.util.List;

/** A universal card laid out as a list ("model nine"): a title and tappable items. */
public class CardModelNine {
    public String title;
    public List<Item> list;

    public static class Item {
        public long id;
        public String text;
        public String msg_attr;
        public String msg_payload;
        public int action;
    }
}
