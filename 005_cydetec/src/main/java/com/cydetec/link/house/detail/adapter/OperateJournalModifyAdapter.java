/*
 * Binds the rows of an operation journal list, each showing a time, an operator, a change type and
 * a nested list of field changes. bindView caches a ViewHolder in the row view's tag, then colours
 * and wires the operator name according to whether a user id is present. It also gives the row's
 * inner RecyclerView a new HouseDetailMoreInfoAdapter over that record's items. The inner adapter
 * renders one row per changed field, showing its type, old value and new value.
 */
package com.cydetec.link.house.detail.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.view.LinkDividerDecoration;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.manager.rolesource.RoleSourceUIManager;
import com.cydetec.link.house.detail.bean.HouseOperateJournalModifyVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class OperateJournalModifyAdapter extends ResourceListAdapter<HouseOperateJournalModifyVo> {
    public OperateJournalModifyAdapter(Context context) {
        super(context, R.layout.house_operate_journal_modify_item);
    }

    @Override
    public void bindView(View convertView, int position, final HouseOperateJournalModifyVo item) {

        // Rows handed back by the base adapter already carry a holder in their tag, so the
        // findViewById lookups run only once per inflated row.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        holder.mTime.setText(item.time);
        holder.mName.setText(RoleSourceUIManager.showSourceWithName(item.userName, item.source));
        // A user id makes the name look and act as a link: black text, and a tap opens that user's
        // page. Without one, the name uses the main text colour and a tap does nothing.
        if (!TextUtils.isEmpty(item.userId)){
            holder.mName.setTextColor(mContext.getResources().getColor(android.R.color.black));
        } else {
            holder.mName.setTextColor(mContext.getResources().getColor(R.color.main_text));
        }
        holder.mName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the handler stops there and no navigation
                // happens.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (!TextUtils.isEmpty(item.userId)) {
                    HouseBusUtil.goToUserActivity(v.getContext(), item.userId);
                }
            }
        });

        holder.mType.setText(item.type);
        // The layout manager and adapter are replaced on every bind, so a recycled row never shows
        // the previous record's changes.
        holder.mItems.setLayoutManager(new LinearLayoutManager(mContext));
        holder.mItems.setAdapter(new HouseDetailMoreInfoAdapter(mContext, item.items));
        // A recycled row keeps its inner list, which takes its divider only once.
        if (holder.mItems.getItemDecorationCount() == 0) {
            holder.mItems.addItemDecoration(new LinkDividerDecoration(mContext));
        }
        // With nested scrolling disabled, the inner list does not scroll on its own inside the
        // outer list.
        holder.mItems.setNestedScrollingEnabled(false);
    }

    private static class ViewHolder {

        TextView mTime;
        TextView mName;
        TextView mType;
        RecyclerView mItems;


        private ViewHolder(View itemView) {
            mTime = itemView.findViewById(R.id.operate_journal_item_time);
            mName = itemView.findViewById(R.id.operate_journal_item_name);
            mType = itemView.findViewById(R.id.operate_journal_item_type);
            mItems = itemView.findViewById(R.id.operate_journal_item_items);
        }
    }

    /**
     * Nested adapter for one record's changed fields; it keeps the list passed in, and a null list
     * counts as zero rows.
     */
    static class HouseDetailMoreInfoAdapter extends RecyclerView.Adapter<HouseDetailMoreInfoAdapter.ViewHolder> {

        private Context context;
        private List<HouseOperateJournalModifyVo.JournalModifyItem> items;

        public HouseDetailMoreInfoAdapter(Context context, List<HouseOperateJournalModifyVo.JournalModifyItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.house_operate_journal_modify_items_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Reads the holder's current adapter position rather than the position argument.
            HouseOperateJournalModifyVo.JournalModifyItem item = items.get(holder.getAdapterPosition());

            holder.mType.setText(item.type);
            holder.mOld.setText(item.old);
            // new_ holds the value after the change, shown beside the old one.
            holder.mNewly.setText(item.new_);

        }

        @Override
        public int getItemCount() {

            return items != null ? items.size() : 0;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView mType;
            private TextView mOld;
            private TextView mNewly;

            public ViewHolder(View itemView) {
                super(itemView);

                mType = itemView.findViewById(R.id.operate_journal_items_item_type);
                mOld = itemView.findViewById(R.id.operate_journal_items_item_old);
                mNewly = itemView.findViewById(R.id.operate_journal_items_item_new);


            }
        }
    }
}
