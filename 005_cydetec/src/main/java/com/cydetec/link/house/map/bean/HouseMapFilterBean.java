package com.cydetec.link.house.map.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The map filter as the server sends it: groups (price, rooms, area, ...) of options, each option
 * a shown name and the value sent for it under the group's key.
 */
public class HouseMapFilterBean implements Serializable {
    public List<FilterGroup> filters;

    public static class FilterGroup implements Serializable {
        public String title;
        public String key;
        /** 1 when several options of the group may be picked together. */
        public int multi;
        public List<FilterOption> options;
    }

    public static class FilterOption implements Serializable {
        public String name;
        public String value;
    }
}
