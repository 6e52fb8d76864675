package com.cydetec.link.platform.main.model;

import java.util.List;

/** The to-do card: the agent's open to-dos. */
public class TodoCardBean {
    public int totalNum;
    public List<CardItem> list;

    public static class CardItem {
        public String todoTitle;
        public String actionUrl;
    }
}
