package com.torneza.newlink.libcore.view.filterbar;

/** Told when a filter of a FilterBarLayout changed and the list must load again. */
public interface OnFilterRefreshListener {
    void onFilterRefresh();
}
