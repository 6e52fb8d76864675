/*
 * Serves the group detail grid as a RecyclerView adapter that keeps its own list of heterogeneous
 * items and hands each item its view type, binding and recycling. Only creating a holder is
 * decided here: the type code is switched to one of four item classes' static factories. The whole
 * list is replaced through updateDataList and the view is then redrawn in full.
 */
package com.cydetec.sdk.chatui.conv.group.detail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.conv.group.detail.listitem.GroupConvDetailEmptyItem;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.GroupConvDetailGroupMemberItem;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.GroupConvDetailSettingsItem;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.GroupConvMoreMembersSearchItem;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.IGroupConvDetailListItem;

import java.util.ArrayList;
import java.util.List;

public class GroupConvDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;

    @NonNull
    private final List<IGroupConvDetailListItem> mDataList = new ArrayList<>();

    public GroupConvDetailAdapter(@NonNull Context context) {
        this.mContext = context;
    }

    /***
     * 主要负责更新数据集，并通知视图刷新
     */
    public void updateDataList(@NonNull List<IGroupConvDetailListItem> dataList) {
        // Clearing before adding makes this a full replacement, not an append.
        // notifyDataSetChanged then redraws every row, with no per-item change events.
        mDataList.clear();
        mDataList.addAll(dataList);

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mDataList.get(position).getItemViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 由各 item 的 getItemViewType() 返回
        switch (viewType) {
            // These codes must match what each item's getItemViewType returns. Any code not listed
            // here throws an AssertionError when its holder is created.
            case 0:
                return GroupConvDetailGroupMemberItem.onCreateViewHolder(parent);
            case 1:
                return GroupConvDetailSettingsItem.onCreateViewHolder(parent);
            case 2:
                return GroupConvDetailEmptyItem.onCreateViewHolder(parent);
            case 3:
                return GroupConvMoreMembersSearchItem.onCreateViewHolder(parent);
            default:
                throw new AssertionError("unknown viewType = " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        mDataList.get(position).onBindViewHolder(viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // A holder that is no longer bound to a position reports NO_POSITION. There is no item to
        // index in that case, so the recycle hook is skipped.
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        mDataList.get(position).onViewRecycled(holder);
    }
}
