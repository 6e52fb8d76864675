/*
 * Carries a list of HouseKeyInfoVo.CustomerOptions entries in its single public field.
 */
package com.cydetec.link.house.search.bean;

import com.cydetec.link.house.detail.bean.HouseKeyInfoVo;

import java.util.List;

/**
 * 房源搜索条件bean
 */

public class HouseSearchStoreVo {
    public List<HouseKeyInfoVo.CustomerOptions> list;
}
