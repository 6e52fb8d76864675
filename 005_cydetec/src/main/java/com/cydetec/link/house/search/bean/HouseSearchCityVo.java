package com.cydetec.link.house.search.bean;

import java.io.Serializable;
import java.util.List;

/** The user's current work city and the cities the user may search houses in. */
public class HouseSearchCityVo implements Serializable {
    public CityVo curWorkCity;
    public List<CityVo> workCities;
    /** 1: the user may switch the work city (the city tab is shown). */
    public int citySwitchStatus;

    public static class CityVo implements Serializable {
        public String cityCode;
        public String cityName;
        public double latitude;
        public double longitude;
        private boolean selected;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /** Cities are the same when their codes are. */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof CityVo)) {
                return false;
            }
            String other = ((CityVo) o).cityCode;
            return cityCode == null ? other == null : cityCode.equals(other);
        }

        @Override
        public int hashCode() {
            return cityCode == null ? 0 : cityCode.hashCode();
        }
    }
}
