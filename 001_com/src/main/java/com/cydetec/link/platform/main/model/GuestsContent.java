package com.cydetec.link.platform.main.model;

import java.util.List;

/**
 * Guests content card: content shared for guests.
 */
public class GuestsContent {
    public List<CardItem> list;

    public static class CardItem {
        public String title;
        public String picUrl;
        public String url;
    }
}
