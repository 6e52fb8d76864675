/*
 * Stand-in for the Baidu map SDK (not served; the map cannot be had here): a search for a key word in a city.
 */
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    public String mKeyword;
    public String mCity;
    public int mPageNum;

    public PoiCitySearchOption keyword(String keyword) { mKeyword = keyword; return this; }
    public PoiCitySearchOption city(String city) { mCity = city; return this; }
    public PoiCitySearchOption pageNum(int pageNum) { mPageNum = pageNum; return this; }
}
