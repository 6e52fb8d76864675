package com.cydetec.link.house.common.bean;

import java.io.Serializable;
import java.util.List;

/** The sort orders offered for a house list, and the value of the default one. */
public class HouseOrderConfig implements Serializable {
    public List<Config> list;
    public String defaultValue;

    /** One sort order: its request parameter (key=value) and its label. */
    public static class Config implements Serializable {
        public String key;
        public String value;
        public String name;
        public boolean isSelected;
    }
}
