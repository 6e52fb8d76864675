/*
 * Holds the notice card's data as parsed items, each with a title, picture url, time and link.
 */
package com.cydetec.link.platform.main.model;

import java.util.List;

/**
 * Notice card: notices with a picture.
 */
public class NoticeFeedCardBean {
    public List<CardItem> list;

    public static class CardItem {
        public String title;
        public String picUrl;
        public String time;
        public String url;
    }
}
