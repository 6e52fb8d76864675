package com.cydetec.alliance.common.model.house;

import com.cydetec.alliance.common.model.ListVo;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the house list with the "good house" banner to insert and the houses recommended
 * after the list (or in place of an empty one).
 */
public class HouseNiceHouseListVo<T> extends ListVo<T> {
    public HaoFang haofang;
    public List<T> recommendList;

    public static class HaoFang implements Serializable {
        public String imageUrl;
        public String toUrl;
    }
}
