package com.cydetec.link.house.selected.listener;

import com.cydetec.alliance.common.model.house.HouseSelectListVo;

import java.util.List;

/**
 * Implemented by the house-select screens: a list fragment reports the houses the user has checked.
 */
public interface HouseSelectActivityListener {
    void onItemsSelected(List<HouseSelectListVo> items);
}
