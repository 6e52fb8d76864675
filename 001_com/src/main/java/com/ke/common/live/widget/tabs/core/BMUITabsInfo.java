package com.ke.common.live.widget.tabs.core;

/** A tab of BMUITabs given as title and (optional) image url instead of a plain title. */
public class BMUITabsInfo {
    private final String tabTitle;
    private final String tabImgUrl;

    public BMUITabsInfo(String tabTitle, String tabImgUrl) {
        this.tabTitle = tabTitle;
        this.tabImgUrl = tabImgUrl;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public String getTabImgUrl() {
        return tabImgUrl;
    }
}
