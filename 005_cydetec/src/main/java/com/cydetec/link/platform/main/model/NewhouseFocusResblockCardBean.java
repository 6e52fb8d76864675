package com.cydetec.link.platform.main.model;

import java.util.List;

/** The new-house focus card: new-house projects (resblocks) the agent follows. */
public class NewhouseFocusResblockCardBean {
    public int totalNum;
    public List<CardItem> list;

    public static class CardItem {
        public String resblockId;
        public String title;
        public String pic;
        public String desc;
        public String price;
        public String actionUrl;
    }
}
