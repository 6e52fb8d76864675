package com.cydetec.link.platform.main.model;

import java.util.List;

/**
 * New notice card: the newest notices.
 */
public class NewNoticeCardBean {
    public List<CardItem> list;

    public static class CardItem {
        public String title;
        public String time;
        public String url;
    }
}
