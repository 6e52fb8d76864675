package com.cydetec.link.platform.main.event;

import com.cydetec.alliance.common.model.ConfigItemVo;

import java.util.List;

/**
 * Posted when the agent reordered the treasure box: the new first row and the other entries.
 */
public class TreasureChangePositionEvent {
    public List<ConfigItemVo> topFiveItems;
    public List<ConfigItemVo> selectedItems;

    public TreasureChangePositionEvent(List<ConfigItemVo> topFiveItems, List<ConfigItemVo> selectedItems) {
        this.topFiveItems = topFiveItems;
        this.selectedItems = selectedItems;
    }
}
