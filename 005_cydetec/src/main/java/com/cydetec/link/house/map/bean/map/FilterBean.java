package com.cydetec.link.house.map.bean.map;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The map filter as the side filter view shows it (made from the server's HouseMapFilterBean):
 * sections of options that remember whether they are picked.
 */
public class FilterBean implements Serializable {
    public List<Section> sections = new ArrayList<>();

    public static class Section implements Serializable {
        public String title;
        public String key;
        public boolean multi;
        public List<Option> options = new ArrayList<>();
    }

    public static class Option implements Serializable {
        public String name;
        public String value;
        public boolean selected;
    }
}
