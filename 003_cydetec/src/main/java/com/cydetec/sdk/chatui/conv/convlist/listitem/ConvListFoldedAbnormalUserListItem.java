/*
 * Shows several conversations of a folded user group as one row. Conversations are added one by
 * one after construction, and each addition raises the row's newest-message time. Binding shows
 * the group's name and tips and the summed unread count. A tap or long press passes the whole
 * conversation list to the dependency.
 */
package com.cydetec.sdk.chatui.conv.convlist.listitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.dependency.IChatConvListDependency;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ConvUserFoldGroupInfo;

import java.util.ArrayList;
import java.util.List;

/** One row standing for the conversations of a folded user group (e.g. abnormal users). */
public class ConvListFoldedAbnormalUserListItem extends ConvListConvBaseItem {
    private final ConvUserFoldGroupInfo mFoldGroupInfo;
    private final IChatConvListDependency mDependency;
    private final List<ConvBean> mConvBeans = new ArrayList<>();
    private long mLatestMsgTime;

    public ConvListFoldedAbnormalUserListItem(@NonNull ConvUserFoldGroupInfo foldGroupInfo, @NonNull IChatConvListDependency dependency) {
        mFoldGroupInfo = foldGroupInfo;
        mDependency = dependency;
    }

    public void addConvBean(ConvBean convBean) {
        mConvBeans.add(convBean);
        // Keeps the largest time seen, starting from 0; adding times 500 then 300 leaves 500, in
        // either order.
        mLatestMsgTime = Math.max(mLatestMsgTime, ConvUiHelper.getLatestMsgTime(convBean));
    }

    public List<ConvBean> getConvBeans() {
        return mConvBeans;
    }

    @Override
    public void onBindViewHolder(final Context activityContext, Context context, RecyclerView.ViewHolder holder,
                                 int position, SearchContext searchContext) {
        super.onBindViewHolder(activityContext, context, holder, position, searchContext);
        ConvItemViewHolder h = (ConvItemViewHolder) holder;
        h.name.setText(mFoldGroupInfo.name);
        h.lastMsg.setText(mFoldGroupInfo.tips);
        // Sums every conversation, muted ones included, and shows the exact total with no cap.
        // Example: 3 unread in a muted conversation and 2 in another give a badge of 5.
        int unread = 0;
        for (ConvBean c : mConvBeans) {
            unread += c.unReadCount;
        }
        h.unreadCount.setText(String.valueOf(unread));
        h.unreadCount.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> mDependency.onFoldedAbnormalUserItemClicked(activityContext, mFoldGroupInfo, mConvBeans, v));
        holder.itemView.setOnLongClickListener(v -> mDependency.onFoldedAbnormalUserItemLongClick(activityContext, mFoldGroupInfo, mConvBeans, v));
    }

    @Override
    public long getLatestMsgTime() {
        return mLatestMsgTime;
    }

    @Override
    public boolean isStickTop() {
        return false;
    }

    @Override
    public boolean hasUnReadMsg() {
        // True when any unmuted conversation has unread messages. If only the muted 3 from the
        // example above remained, the badge would show 3 but the unread jump would skip this row.
        for (ConvBean c : mConvBeans) {
            if (c.disturbStatus != 1 && c.unReadCount > 0) {
                return true;
            }
        }
        return false;
    }
}
