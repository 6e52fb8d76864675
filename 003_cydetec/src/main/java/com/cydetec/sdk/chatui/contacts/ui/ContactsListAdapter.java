/*
 * Feeds an ExpandableListView from a list of group items, each of which owns its children. Every
 * adapter call looks up the group by position and hands the work to that group or its child:
 * counts, view types, views and child clicks. updateList replaces, prepends or appends groups, and
 * setOrgItem inserts one group near the top. Each change triggers a full refresh.
 */
package com.cydetec.sdk.chatui.contacts.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.cydetec.sdk.chatui.contacts.ui.childlist.IContactListChildItem;
import com.cydetec.sdk.chatui.contacts.ui.listitem.IContactListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 通讯录Adapter
 */
public class ContactsListAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener {

    /**
     * Groups in display order; the positions in every callback index straight into this list.
     */
    private final List<IContactListItem> mListItem = new ArrayList<>();

    private final LayoutInflater mLayoutInflater;

    public ContactsListAdapter(@NonNull Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void updateList(@NonNull List<IContactListItem> list) {
        // The short form replaces the whole list.
        updateList(list, true, false);
    }

    public void updateList(@NonNull List<IContactListItem> list, boolean replaceOld, boolean insertAtHead) {
        // replaceOld takes precedence over insertAtHead. For [A,B] and a list [C], (true, either)
        // gives [C], (false, true) gives [C,A,B] and (false, false) gives [A,B,C].
        if (replaceOld) {
            mListItem.clear();
            mListItem.addAll(list);
        } else if (insertAtHead) {
            mListItem.addAll(0, list);
        } else {
            mListItem.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 添加组织
     */
    public void setOrgItem(IContactListItem item) {
        // The new group goes second, so the existing first group stays on top: [A,B] becomes
        // [A,org,B]. With no groups it becomes the only one.
        if (mListItem.size() == 0) {
            mListItem.add(item);
        } else {
            mListItem.add(1, item);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mListItem.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mListItem.get(groupPosition).getChildrenCount();
    }

    @Override
    public IContactListItem getGroup(int groupPosition) {
        return mListItem.get(groupPosition);
    }

    @Override
    public IContactListChildItem getChild(int groupPosition, int childPosition) {
        return mListItem.get(groupPosition).getChild(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, so they shift when groups are inserted; hasStableIds reports
        // false to match.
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
    public int getChildType(int groupPosition, int childPosition) {
        return mListItem.get(groupPosition).getChild(childPosition).getItemType();
    }

    @Override
    public int getChildTypeCount() {
        // ExpandableListView expects getChildType to fall in 0 to count-1, so every child's
        // getItemType must be 0, 1 or 2.
        return 3;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return mListItem.get(groupPosition).getItemType();
    }

    @Override
    public int getGroupTypeCount() {
        // Likewise, every group's getItemType must be between 0 and 3.
        return 4;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return mListItem.get(groupPosition).getView(mLayoutInflater, groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return mListItem.get(groupPosition).getChild(childPosition).getView(mLayoutInflater, groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returns the child's own result; under the listener contract, true marks the click as
        // handled.
        return mListItem.get(groupPosition).getChild(childPosition).onChildClick(parent, v, groupPosition, childPosition, id);
    }

    private static final String TAG = "ContactsListAdapter";
}
