package com.cydetec.link.house.event;

import com.cydetec.alliance.common.model.house.HouseSelectListVo;

import java.util.List;

/** Houses picked to be shared. */
public class HouseSelectShareEvent {
    public List<HouseSelectListVo> items;
}
