package com.cydetec.link.platform.main.model;

import java.util.List;

/** A broadcast card (deal news, battle report): its first rows and how many there are. */
public class BroadcastCardBean {
    public int totalNum;
    public List<CardItem> list;

    public static class CardItem {
        public String content;
        public String description;
        public String time;
        public String url;
        public int type;
    }
}
