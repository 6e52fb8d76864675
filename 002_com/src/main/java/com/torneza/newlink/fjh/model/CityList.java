/*
 * A list of SameLetterCity groups, which City.translateCityList flattens into single cities.
 */
package com.torneza.newlink.fjh.model;

import java.util.List;

/**
 * 城市列表
 */

public class CityList {

    public List<SameLetterCity> city_list;

    public CityList(List<SameLetterCity> city_list) {
        this.city_list = city_list;
    }

}
