package com.cydetec.link.platform.main.model;

import java.util.List;

/**
 * Ranking list card: the first places of a ranking.
 */
public class RankListCardBean {
    public String updateTime;
    public List<CardItem> list;

    public static class CardItem {
        public int rank;
        public String name;
        public String value;
        public String url;
    }
}
