package com.cydetec.link.house.detail.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** A group of the house's further information (更多信息): its name and lines of label/value pairs. */
public class HouseDetailMoreVo implements Serializable {
    public String name;
    public List<Item> rows;

    /** One line: one or two label/value pairs. */
    public static class Item implements Serializable {
        public List<Row> list;

        public static class Row implements Serializable {
            public String name;
            /** May hold HTML markup. */
            public String value;
        }
    }
}
