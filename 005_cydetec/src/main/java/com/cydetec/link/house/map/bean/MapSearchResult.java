package com.cydetec.link.house.map.bean;

import java.io.Serializable;

public class MapSearchResult implements Serializable {
    public static class PoiDetailBean implements Serializable {
    }
}
