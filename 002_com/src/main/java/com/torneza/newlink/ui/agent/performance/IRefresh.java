package com.torneza.newlink.ui.agent.performance;

/** A screen that reloads its list when asked (after a declaration changed a deal). */
public interface IRefresh {
    void onCallRefresh();
}
