package com.cydetec.link.platform.main.model;

import java.util.List;

/** The week-data card: named figures of the agent's week. */
public class WeekDataCardBean {
    public String updateTime;
    public List<CardItem> list;

    public static class CardItem {
        public String name;
        public String value;
        public String actionUrl;
    }
}
