package com.cydetec.link.platform.main.model;

import java.util.List;

/** The recommend card: recommended items with picture and link. */
public class RecommendCardBean {
    public int totalNum;
    public List<CardItem> list;

    public static class CardItem {
        public String title;
        public String pic;
        public String url;
    }
}
