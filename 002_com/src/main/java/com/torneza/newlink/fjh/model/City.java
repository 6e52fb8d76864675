/*
 * A city with its id, its name and the pinyin of its letter group. translateCityList flattens
 * grouped cities into one list and keeps the order of the groups and of the cities inside them.
 */
package com.torneza.newlink.fjh.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市
 */

public class City {

    public long city_id;
    public String city_name;

    public String pinyin;

    public City(long city_id, String city_name) {
        this.city_id = city_id;
        this.city_name = city_name;
    }

    /**
     * Changes the given City objects in place by writing each group's pinyin into them. For
     * example, groups A[a1,a2] and B[b1] give [a1,a2,b1], with a1 and a2 tagged A. city_list and
     * every group's list must be non-null.
     */
    public static List<City> translateCityList(CityList cityList) {
        List<City> cityListPins = new ArrayList<>();
        List<SameLetterCity> sameLetterCityList = cityList.city_list;
        for (int i = 0; i < sameLetterCityList.size(); i++) {
            SameLetterCity sameLetterCity = sameLetterCityList.get(i);
            String pinyin = sameLetterCity.pinyin;
            for (int j = 0; j < sameLetterCity.list.size(); j++) {
                City city = sameLetterCity.list.get(j);
                city.pinyin = pinyin;
                cityListPins.add(city);
            }
        }
        return cityListPins;
    }
}
