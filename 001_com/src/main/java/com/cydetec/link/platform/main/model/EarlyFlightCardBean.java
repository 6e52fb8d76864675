package com.cydetec.link.platform.main.model;

import java.util.List;

/**
 * Early flight card: the morning items of the shop.
 */
public class EarlyFlightCardBean {
    public String title;
    public List<CardItem> list;

    public static class CardItem {
        public String title;
        public String content;
        public String url;
    }
}
