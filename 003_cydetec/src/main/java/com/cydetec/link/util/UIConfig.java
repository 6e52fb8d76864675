package com.cydetec.link.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Which house tabs this app build shows (this build: second-hand and new houses, no rent and no
 * overseas customers; not the Xinxuan variant).
 */
public class UIConfig {
    private static final UIConfig INSTANCE = new UIConfig();

    public static UIConfig getInstance() {
        return INSTANCE;
    }

    public List<String> getHouseTabInfos() {
        List<String> tabs = new ArrayList<>();
        tabs.add("buy");
        tabs.add("newhouse");
        return tabs;
    }

    public boolean hasBuyHouseTab() {
        return true;
    }

    public boolean hasNewHouseHouseTab() {
        return true;
    }

    public boolean hasRentHouseTab() {
        return false;
    }

    public boolean hasOverseasCustomerTab() {
        return false;
    }

    public boolean isXinxuan() {
        return false;
    }
}
