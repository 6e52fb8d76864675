/*
 * Lists blocked users by name, each row offering two actions: viewing the profile and removing the
 * block. Both actions go to the listener given at construction. Its first argument carries the
 * action constant rather than the row index, so the caller switches on USER_PROFILE or
 * REMOVE_BLOCK.
 */
package com.cydetec.link.platform.self.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.model.AgentBlockInfoVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * desc : 黑名单列表适配器
 */
public class BlockedListAdapter extends ResourceListAdapter<AgentBlockInfoVo> {

    /**
     * 查看个体用户信息
     */
    public static final int USER_PROFILE = 1;

    /**
     * 删除屏蔽信息
     */
    public static final int REMOVE_BLOCK = 2;

    /**
     * May be null, in which case taps are ignored.
     */
    private OnItemClickListener<AgentBlockInfoVo> mItemClickListener;
    private Context mContext;

    public BlockedListAdapter(Context context, OnItemClickListener<AgentBlockInfoVo> onItemClickListener) {
        super(context, R.layout.view_blocked_list_item);
        this.mItemClickListener = onItemClickListener;
    }

    @Override
    public void bindView(View view, int position, AgentBlockInfoVo item) {
        ItemHolder holder = (ItemHolder) view.getTag();
        if (holder == null) {
            holder = new ItemHolder(view);
            view.setTag(holder);
        }

        holder.mAgentName.setText(item.name);
        // A new listener is made on every bind and tied to the current item, so a recycled row
        // never reports the item it showed before.
        holder.mAgentDetail.setOnClickListener(new MyClickListener(USER_PROFILE, item));
        holder.mRemoveBlock.setOnClickListener(new MyClickListener(REMOVE_BLOCK, item));
    }

    public static class ItemHolder {
        public TextView mAgentName;
        public TextView mAgentDetail;
        public TextView mRemoveBlock;

        public ItemHolder(View itemView) {
            mAgentName = (TextView) itemView.findViewById(R.id.tv_agent_name);
            mAgentDetail = (TextView) itemView.findViewById(R.id.tv_agent_detail);
            mRemoveBlock = (TextView) itemView.findViewById(R.id.tv_unblocked);
        }
    }

    /**
     * Pairs an action code with an item. Despite its name, mPosition holds USER_PROFILE or
     * REMOVE_BLOCK, not a list position.
     */
    private class MyClickListener implements View.OnClickListener {
        public int mPosition;
        public AgentBlockInfoVo mItem;

        public MyClickListener(int position, AgentBlockInfoVo item) {
            this.mPosition = position;
            this.mItem = item;
        }

        @Override
        public void onClick(View v) {
            // A return of 1 from the analytics bridge consumes the tap before the listener is
            // reached.
            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                return;
            }
            if (null != mItemClickListener) {
                mItemClickListener.onItemClick(mPosition, mItem, v);
            }
        }
    }
}
