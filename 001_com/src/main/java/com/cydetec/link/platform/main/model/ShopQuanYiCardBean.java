package com.cydetec.link.platform.main.model;

import java.util.List;

/**
 * Shop benefits card: one benefit a row.
 */
public class ShopQuanYiCardBean {
    public List<CardItem> list;

    public static class CardItem {
        public String name;
        public String value;
        public String url;
    }
}
