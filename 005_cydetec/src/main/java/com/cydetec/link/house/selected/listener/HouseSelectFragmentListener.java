package com.cydetec.link.house.selected.listener;

import com.cydetec.alliance.common.model.house.HouseSelectListVo;

import java.util.List;

/**
 * Implemented by the house-select fragments: the screen hands them the houses checked so far.
 */
public interface HouseSelectFragmentListener {
    void onItemsSelected(List<HouseSelectListVo> items);
}
