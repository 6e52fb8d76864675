package com.cydetec.link.house.map.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The map's bubble search answer: one bubble a district, business circle or community, and a hint
 * to show when the area holds nothing.
 */
public class MapSearchResult implements Serializable {
    private List<PoiDetailBean> list;
    private String hint;

    public List<PoiDetailBean> getList() {
        return list;
    }

    public void setList(List<PoiDetailBean> list) {
        this.list = list;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /** One bubble: its id, name, text below the name, house count and place. */
    public static class PoiDetailBean implements Serializable {
        private String id;
        private String name;
        private String desc;
        private int count;
        private double latitude;
        private double longitude;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}
