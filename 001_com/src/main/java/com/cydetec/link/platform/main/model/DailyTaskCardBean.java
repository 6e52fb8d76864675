package com.cydetec.link.platform.main.model;

import java.util.List;

/**
 * Daily task card: the agent's tasks of the day.
 */
public class DailyTaskCardBean {
    public List<CardItem> list;

    public static class CardItem {
        public String title;
        public String desc;
        public String url;
    }
}
