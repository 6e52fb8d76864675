/*
 * Shows the folded official accounts as one row, backed by a ConvListFoldedAccountBean built from
 * the collapse info. addAccountBean appends each pair to the bean's list and keeps the largest
 * newest-message time. Binding shows the collapse info's name and the summed unread count. A tap
 * or long press hands the whole bean to the dependency.
 */
package com.cydetec.sdk.chatui.conv.convlist.listitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.convlist.ConvListAccountBean;
import com.cydetec.sdk.chatui.conv.convlist.ConvListFoldedAccountBean;
import com.cydetec.sdk.chatui.dependency.IChatConvListDependency;
import com.cydetec.sdk.im.net.response.AccountCollapseInfo;

/** One row standing for the official accounts folded together. */
public class ConvListFoldedAccountListItem extends ConvListConvBaseItem {
    /**
     * Public and also returned by the getter; both give the same instance, whose list grows with
     * each addAccountBean.
     */
    public final ConvListFoldedAccountBean mConvListFoldedAccountBean;
    private final IChatConvListDependency mDependency;
    private long mLatestMsgTime;

    public ConvListFoldedAccountListItem(@NonNull AccountCollapseInfo collapseInfo, @NonNull IChatConvListDependency dependency) {
        mConvListFoldedAccountBean = new ConvListFoldedAccountBean(collapseInfo);
        mDependency = dependency;
    }

    public void addAccountBean(ConvListAccountBean accountBean) {
        mConvListFoldedAccountBean.mAccountList.add(accountBean);
        // Each added pair needs a conversation, because binding and hasUnReadMsg read its fields
        // directly.
        mLatestMsgTime = Math.max(mLatestMsgTime, ConvUiHelper.getLatestMsgTime(accountBean.mConvBean));
    }

    public ConvListFoldedAccountBean getConvListFoldedAccountBean() {
        return mConvListFoldedAccountBean;
    }

    @Override
    public void onBindViewHolder(final Context activityContext, Context context, RecyclerView.ViewHolder holder,
                                 int position, SearchContext searchContext) {
        super.onBindViewHolder(activityContext, context, holder, position, searchContext);
        ConvItemViewHolder h = (ConvItemViewHolder) holder;
        h.name.setText(mConvListFoldedAccountBean.mFoldedAccountBean.name);
        // The badge counts every account's unread messages, muted ones included, with no 99+ cap.
        int unread = 0;
        for (ConvListAccountBean a : mConvListFoldedAccountBean.mAccountList) {
            unread += a.mConvBean.unReadCount;
        }
        h.unreadCount.setText(String.valueOf(unread));
        h.unreadCount.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> mDependency.onFoldedAccountItemClicked(activityContext, mConvListFoldedAccountBean, v));
        holder.itemView.setOnLongClickListener(v -> mDependency.onFoldedAccountItemLongClick(activityContext, mConvListFoldedAccountBean, v));
    }

    @Override
    public long getLatestMsgTime() {
        return mLatestMsgTime;
    }

    @Override
    public boolean isStickTop() {
        // Pinning follows the collapse info, not the folded conversations.
        return mConvListFoldedAccountBean.mFoldedAccountBean.is_top;
    }

    @Override
    public boolean hasUnReadMsg() {
        // Only an unmuted account with unread messages makes the unread jump stop at this row.
        for (ConvListAccountBean a : mConvListFoldedAccountBean.mAccountList) {
            if (a.mConvBean.disturbStatus != 1 && a.mConvBean.unReadCount > 0) {
                return true;
            }
        }
        return false;
    }
}
