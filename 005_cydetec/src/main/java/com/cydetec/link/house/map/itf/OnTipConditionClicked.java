package com.cydetec.link.house.map.itf;

/**
 * The tip above the map that shows the filter in force was tapped.
 */
public interface OnTipConditionClicked {
    void onTipClicked();
}
