package com.cydetec.link.platform.main.model;

import java.util.List;

/**
 * Recommended reading card; orderUnreadCount counts the unread articles.
 */
public class ReadingCardBean {
    public int orderUnreadCount;
    public List<CardItem> list;

    public static class CardItem {
        public String title;
        public String url;
    }
}
