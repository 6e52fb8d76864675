/*
 * Shows one notification account's conversation as a list row. Both constructors end with a
 * ConvListAccountBean; the first wraps a conversation and its account info into one. Binding draws
 * the conversation through ConversationListAdapterHelper. Taps go to the dependency's
 * official-account handler unless the analytics bridge consumes them, and long presses go to
 * onNotityAccountItemLongClick.
 */
package com.cydetec.sdk.chatui.conv.convlist.listitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.convlist.ConvListAccountBean;
import com.cydetec.sdk.chatui.conv.convlist.ConversationListAdapterHelper;
import com.cydetec.sdk.chatui.dependency.IChatConvListDependency;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.AccountInfo;

/** A notification account's conversation. */
public class ConvListNotifyAccountListItem extends ConvListConvBaseItem {
    private final ConvListAccountBean mAccountBean;
    private final IChatConvListDependency mDependency;
    private final long mLatestMsgTime;

    public ConvListNotifyAccountListItem(@NonNull ConvBean convBean, AccountInfo accountInfo, @NonNull IChatConvListDependency dependency) {
        this(new ConvListAccountBean(convBean, accountInfo), dependency);
    }

    public ConvListNotifyAccountListItem(@NonNull ConvListAccountBean accountBean, @NonNull IChatConvListDependency dependency) {
        mAccountBean = accountBean;
        mDependency = dependency;
        // The time is taken once here; later changes to the conversation don't move the row until
        // a new item is built.
        mLatestMsgTime = ConvUiHelper.getLatestMsgTime(accountBean.mConvBean);
    }

    @Override
    public void onBindViewHolder(final Context activityContext, Context context, RecyclerView.ViewHolder holder,
                                 int position, SearchContext searchContext) {
        super.onBindViewHolder(activityContext, context, holder, position, searchContext);
        ConversationListAdapterHelper.ConvBeanHandler.setupView(context, searchContext, (ConvItemViewHolder) holder, mAccountBean.mConvBean);
        holder.itemView.setOnClickListener(v -> {
            // A result of 1 means analytics consumed the tap.
            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                return;
            }
            mDependency.onOfficialAccountItemClicked(activityContext, mAccountBean, v);
        });
        holder.itemView.setOnLongClickListener(v -> mDependency.onNotityAccountItemLongClick(activityContext, mAccountBean, v));
    }

    @Override
    public long getLatestMsgTime() {
        return mLatestMsgTime;
    }

    @Override
    public boolean isStickTop() {
        return mAccountBean.mConvBean.stickyTopStatus == 1;
    }

    @Override
    public boolean hasUnReadMsg() {
        // Muted conversations (disturbStatus 1) are skipped by the unread jump.
        return mAccountBean.mConvBean.disturbStatus != 1 && mAccountBean.mConvBean.unReadCount > 0;
    }
}
