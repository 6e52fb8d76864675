package com.cydetec.alliance.business.bean;

import com.cydetec.alliance.common.model.login.ConfigVo;

import java.util.List;

/**
 * The filter groups of a lead list (区域, 价格, 居室 …), each a ConfigVo with its options.
 */
public class HouseSearchConfigVo {
    public List<ConfigVo> list;
}
