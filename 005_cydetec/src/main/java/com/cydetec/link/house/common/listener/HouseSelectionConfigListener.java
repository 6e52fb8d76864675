package com.cydetec.link.house.common.listener;

import java.util.Map;

/** The host of a filter tab group: told when the filters are ready, failed, or changed. */
public interface HouseSelectionConfigListener {
    void onConfigsChange(Map<String, String> params);

    void initOnCompleted();

    void initOnError();
}
