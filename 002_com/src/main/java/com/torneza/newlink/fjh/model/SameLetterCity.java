/*
 * Cities under one pinyin initial; translateCityList copies pinyin onto every city in list.
 */
package com.torneza.newlink.fjh.model;

import java.util.List;

/**
 * 拼音首字母相同的城市
 */

public class SameLetterCity {

    public String pinyin;
    public List<City> list;

    public SameLetterCity(String pinyin, List<City> list) {
        this.pinyin = pinyin;
        this.list = list;
    }
}
