package com.cydetec.link.platform.main.model;

import java.util.List;

/**
 * House info card: houses that need the agent.
 */
public class HouseInfoBean {
    public List<CardItem> list;

    public static class CardItem {
        public String title;
        public String desc;
        public String url;
    }
}
