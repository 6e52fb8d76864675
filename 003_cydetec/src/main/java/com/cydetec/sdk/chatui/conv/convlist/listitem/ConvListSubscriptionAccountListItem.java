/*
 * Wraps one subscription-account conversation as a row in the conversation list. The constructors
 * pair a ConvBean with its AccountInfo in a ConvListAccountBean and cache the latest message time.
 * onBindViewHolder draws the row from that ConvBean and sends taps and long presses to the
 * injected IChatConvListDependency, and onViewRecycled removes those listeners. Sticky and unread
 * state are read from the ConvBean on each call.
 */
package com.cydetec.sdk.chatui.conv.convlist.listitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.convlist.ConvListAccountBean;
import com.cydetec.sdk.chatui.conv.convlist.ConversationListAdapterHelper;
import com.cydetec.sdk.chatui.dependency.IChatConvListDependency;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.AccountInfo;

/**
 * 订阅号
 */
public class ConvListSubscriptionAccountListItem extends ConvListConvBaseItem {
    /**
     * Computed once in the constructor, so later messages on the ConvBean do not change it, unlike
     * isStickTop and hasUnReadMsg, which read the bean live.
     */
    private final long mLatestMsgTime;
    private final ConvListAccountBean mConvListSubscriptionAccountBean;
    private final IChatConvListDependency mChatConvListDependency;

    public ConvListSubscriptionAccountListItem(@NonNull ConvListAccountBean accountBean, @NonNull IChatConvListDependency dependency) {
        this.mConvListSubscriptionAccountBean = accountBean;
        this.mLatestMsgTime = ConvUiHelper.getLatestMsgTime(accountBean.mConvBean);
        this.mChatConvListDependency = dependency;
    }

    public ConvListSubscriptionAccountListItem(@NonNull ConvBean convBean, @NonNull AccountInfo accountInfo, @NonNull IChatConvListDependency dependency) {
        this.mConvListSubscriptionAccountBean = new ConvListAccountBean(convBean, accountInfo);
        this.mLatestMsgTime = ConvUiHelper.getLatestMsgTime(convBean);
        this.mChatConvListDependency = dependency;
    }

    @Override
    public long getLatestMsgTime() {
        return mLatestMsgTime;
    }

    @Override
    public void onBindViewHolder(final Context activityContext, final Context context, RecyclerView.ViewHolder holder, int position, SearchContext searchContext) {
        super.onBindViewHolder(activityContext, context, holder, position, searchContext);
        // The holder must be a ConvItemViewHolder; any other holder type fails this cast with a
        // ClassCastException.
        ConversationListAdapterHelper.ConvBeanHandler.setupView(context, searchContext, (ConvItemViewHolder) holder, mConvListSubscriptionAccountBean.mConvBean);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the tap stops here and the dependency is not
                // called.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Taps use the same official-account hook as system-account rows; only the long
                // press has a subscription-specific hook.
                mChatConvListDependency.onOfficialAccountItemClicked(activityContext, mConvListSubscriptionAccountBean, v);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mChatConvListDependency.onSubscriptionAccountItemLongClick(activityContext, mConvListSubscriptionAccountBean, v);
            }
        });
    }

    @Override
    public boolean isStickTop() {
        return mConvListSubscriptionAccountBean.mConvBean.stickyTopStatus == 1;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Clearing both listeners stops a recycled view from calling back with this item's bean
        // and activity context once it shows another row.
        holder.itemView.setOnClickListener(null);
        holder.itemView.setOnLongClickListener(null);
    }

    @Override
    public boolean hasUnReadMsg() {
        // Do-not-disturb overrides the count: disturbStatus 1 with unReadCount 5 gives false,
        // while disturbStatus 0 with unReadCount 5 gives true and unReadCount 0 gives false.
        return mConvListSubscriptionAccountBean.mConvBean.disturbStatus == 1 ? false : mConvListSubscriptionAccountBean.mConvBean.unReadCount > 0;
    }
}
