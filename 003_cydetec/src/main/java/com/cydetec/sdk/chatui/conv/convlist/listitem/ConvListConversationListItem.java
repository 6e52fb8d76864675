/*
 * Wraps one single or group conversation as a list row. Binding draws the row through
 * ConversationListAdapterHelper. Taps and long presses go to the dependency with the activity
 * context, and the analytics bridge can claim a tap first. The newest-message time is read once at
 * construction, so ordering reflects the conversation as it was when the row was built.
 */
package com.cydetec.sdk.chatui.conv.convlist.listitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.convlist.ConversationListAdapterHelper;
import com.cydetec.sdk.chatui.dependency.IChatConvListDependency;
import com.cydetec.sdk.im.bean.ConvBean;

/** A single or group chat in the list; a tap opens it, a long press offers its actions. */
public class ConvListConversationListItem extends ConvListConvBaseItem {
    private final ConvBean mConvBean;
    private final IChatConvListDependency mDependency;
    private final long mLatestMsgTime;

    public ConvListConversationListItem(@NonNull ConvBean convBean, @NonNull IChatConvListDependency dependency) {
        mConvBean = convBean;
        mDependency = dependency;
        mLatestMsgTime = ConvUiHelper.getLatestMsgTime(convBean);
    }

    public ConvBean getConvBean() {
        return mConvBean;
    }

    @Override
    public void onBindViewHolder(final Context activityContext, Context context, RecyclerView.ViewHolder holder,
                                 int position, SearchContext searchContext) {
        super.onBindViewHolder(activityContext, context, holder, position, searchContext);
        ConversationListAdapterHelper.ConvBeanHandler.setupView(context, searchContext, (ConvItemViewHolder) holder, mConvBean);
        holder.itemView.setOnClickListener(v -> {
            // A result of 1 from the analytics bridge means the tap is consumed, and the
            // dependency is not called.
            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                return;
            }
            mDependency.onConvListChatAndGroupItemClick(activityContext, mConvBean, v);
        });
        holder.itemView.setOnLongClickListener(v -> mDependency.onConvListChatAndGroupItemLongClick(activityContext, mConvBean, v));
    }

    @Override
    public long getLatestMsgTime() {
        return mLatestMsgTime;
    }

    @Override
    public boolean isStickTop() {
        return mConvBean.stickyTopStatus == 1;
    }

    @Override
    public boolean hasUnReadMsg() {
        // Muted conversations (disturbStatus 1) don't count, so the unread jump skips them even
        // though their badge still shows a count.
        return mConvBean.disturbStatus != 1 && mConvBean.unReadCount > 0;
    }
}
