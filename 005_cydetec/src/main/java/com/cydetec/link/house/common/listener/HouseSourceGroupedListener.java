package com.cydetec.link.house.common.listener;

/** Told that the grouped house list wants its content reloaded. */
public interface HouseSourceGroupedListener {
    void onRefreshAction();
}
