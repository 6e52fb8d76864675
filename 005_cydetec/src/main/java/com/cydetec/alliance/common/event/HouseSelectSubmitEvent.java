package com.cydetec.alliance.common.event;

import com.cydetec.alliance.common.model.house.HouseSelectListVo;

import java.util.List;

/** The houses picked on the house-select screens, submitted to the screen that asked for them. */
public class HouseSelectSubmitEvent {
    public final List<HouseSelectListVo> items;

    public HouseSelectSubmitEvent(List<HouseSelectListVo> items) {
        this.items = items;
    }
}
