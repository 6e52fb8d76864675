/*
 * Serves expandable-list groups from a list set by setData, while subclasses supply the children
 * and the views. Group and child ids are their positions, and the ids are declared unstable.
 */
package com.cydetec.alliance.common.base;

import android.widget.BaseExpandableListAdapter;

import java.util.List;

/**
 * An expandable-list adapter whose groups come from setData.
 */
public abstract class BaseExpandableListDataAdapter<T> extends BaseExpandableListAdapter {
    protected List<T> mData;

    /**
     * Keeps the list itself rather than a copy, and does not notify; the view shows the new groups
     * only after notifyDataSetChanged.
     */
    public void setData(List<T> data) {
        mData = data;
    }

    public List<T> getData() {
        return mData;
    }

    @Override
    public int getGroupCount() {
        // With no data set there are zero groups.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getGroup(int groupPosition) {
        // Returns null for a position past the end or when no data is set.
        return mData == null || groupPosition >= mData.size() ? null : mData.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
