package com.torneza.newlink.libcore.view.selection;

import com.cydetec.alliance.common.view.selection.SelectionTabGroup;

/**
 * The tag-group filter tab: the alliance module's pop-up of tag groups, telling its listener
 * which tab (by title) was confirmed, and highlighted from the start when the page has defaults.
 */
public class GroupTagsPopWindowFactory extends com.cydetec.alliance.common.view.selection.GroupTagsPopWindowFactory {
    private boolean mDefaultHighlight;

    public GroupTagsPopWindowFactory(SelectionTabGroup tabGroup, final String title,
                                     SelectionTabGroup.AsyncTabController.AsyncRequestCallback<GroupTagData> dataCallback,
                                     final OnTagSelectedListener listener) {
        super(tabGroup, title, dataCallback,
                new com.cydetec.alliance.common.view.selection.GroupTagsPopWindowFactory.OnTagSelectedListener() {
                    @Override
                    public void onRest() {
                        listener.onRest();
                    }

                    @Override
                    public void onConfirm(boolean[][] selectedStatus) {
                        listener.onConfirm(title, selectedStatus);
                    }
                });
    }

    /** Highlights the tab while nothing is chosen yet, because defaults apply. */
    public void setDefaultHighlight(boolean highlight) {
        mDefaultHighlight = highlight;
        refreshTitle();
    }

    @Override
    public boolean isTitleHighlight() {
        return mDefaultHighlight || super.isTitleHighlight();
    }

    public interface OnTagSelectedListener {
        void onRest();

        void onConfirm(String title, boolean[][] selectedStatus);
    }
}
