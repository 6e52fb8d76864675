package com.cydetec.alliance.business.listener;

import java.util.Map;

/**
 * Hears from the filter tabs: the config loaded (onCompleted) or failed (onError), and each change
 * of the chosen filters.
 */
public interface SelectionsListener {
    void onSelectionChange(Map<String, String> params);

    void onCompleted();

    void onError();
}
