package com.cydetec.link.house.search.bean;

import com.cydetec.alliance.common.model.login.ConfigVo;

import java.io.Serializable;
import java.util.List;

/** The filter groups offered for a house list (area, price, layout, more ...). */
public class HouseSearchConfigVo implements Serializable {
    public List<ConfigVo> items;
}
