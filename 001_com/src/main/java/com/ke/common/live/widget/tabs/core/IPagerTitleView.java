package com.ke.common.live.widget.tabs.core;

/** A tab title that shows whether it is the selected one. */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
