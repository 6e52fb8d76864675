/*
 * Plain fields for the focus-house card. totalNum is a separate count, not taken from list, and
 * each row carries its own action URL.
 */
package com.cydetec.link.platform.main.model;

import java.util.List;

/** The focus-house card: houses the agent follows. */
public class FocusHouseCard {
    public int totalNum;
    public List<CardItem> list;

    public static class CardItem {
        public String houseCode;
        public String title;
        public String pic;
        public String desc;
        public String price;
        public String actionUrl;
    }
}
