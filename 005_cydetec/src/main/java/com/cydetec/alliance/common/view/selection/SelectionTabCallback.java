package com.cydetec.alliance.common.view.selection;

/**
 * Tells the tab group that a tab's title changed or that its pop-up window closed.
 */
public interface SelectionTabCallback {
    void onTabTitleChanged(SelectionTabGroup.TabController tabController);

    void onWindowDismiss(SelectionTabGroup.TabController tabController);
}
