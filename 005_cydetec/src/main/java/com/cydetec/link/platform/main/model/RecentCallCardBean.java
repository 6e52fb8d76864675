package com.cydetec.link.platform.main.model;

import java.util.List;

/** The recent-call card: the agent's recent calls. */
public class RecentCallCardBean {
    public int totalNum;
    public List<CardItem> list;

    public static class CardItem {
        public String name;
        public String phone;
        public String time;
        public String actionUrl;
    }
}
