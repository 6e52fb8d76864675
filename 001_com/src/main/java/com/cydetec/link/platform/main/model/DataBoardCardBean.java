package com.cydetec.link.platform.main.model;

import java.util.List;

/**
 * Data board card: one figure a row.
 */
public class DataBoardCardBean {
    public List<CardItem> list;

    public static class CardItem {
        public String name;
        public String value;
        public String url;
    }
}
