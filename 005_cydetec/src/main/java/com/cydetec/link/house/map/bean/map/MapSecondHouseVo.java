package com.cydetec.link.house.map.bean.map;

import com.cydetec.alliance.common.model.ListVo;

import java.io.Serializable;

/**
 * One page of a community's houses on the map panel, with the community's own facts for the list
 * header.
 */
public class MapSecondHouseVo<T> extends ListVo<T> {
    public MapHouseResblockInfo resblock_info;

    /** The community: its name, average price a square metre, year built and houses on sale. */
    public static class MapHouseResblockInfo implements Serializable {
        public String name;
        public int unitPrice;
        public String buildYear;
        public int saleCount;
    }
}
