package com.cydetec.link.platform.main.model;

import java.util.List;

/** The book-show (看房预约) card: the agent's book-show orders. */
public class BookshowCardBean {
    public int totalNum;
    public List<CardItem> list;

    public static class CardItem {
        public String id;
        public String title;
        public String time;
        public String actionUrl;
    }
}
