package com.cydetec.link.house.common.listener;

import java.util.Map;

/** A list that reloads with new filter parameters. */
public interface HouseListRefreshListener {
    void onRefreshActionWithSearchConfig(Map<String, String> parameters);
}
