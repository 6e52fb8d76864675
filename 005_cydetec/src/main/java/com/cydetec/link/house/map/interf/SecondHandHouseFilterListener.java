package com.cydetec.link.house.map.interf;

import java.util.Map;

/**
 * The filter menu of a second-hand house list hands each filter group's request parameters to its
 * list; an empty or null map clears that group.
 */
public interface SecondHandHouseFilterListener {
    void filterRefresh();

    void filterPrice(Map<String, String> parameters);

    void filterRoom(Map<String, String> parameters);

    void filterMore(Map<String, String> parameters);
}
