package com.cydetec.alliance.business.listener;

import java.util.Map;

/**
 * A list that reloads with new filter parameters.
 */
public interface ListRefreshListener {
    void onRefresh(Map<String, String> params);
}
