/*
 * Default navigation for the chat UI. Each implemented method builds an explicit Intent for an
 * activity in this module and attaches extras made by that screen's own builder. It then starts
 * the activity from the given context. Several methods do nothing in this class.
 * jumpToStrategyActivity is built from the overridable jumpToSchemeActivity and
 * jumpToCommonWebActivity, so a subclass changes its routing by overriding those two methods.
 */
package com.cydetec.sdk.chatui.dependency.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cydetec.sdk.chatui.contacts.search.TotalSearchActivity;
import com.cydetec.sdk.chatui.contacts.ui.ContactsListActivity;
import com.cydetec.sdk.chatui.conv.RecentChatSessionActivity;
import com.cydetec.sdk.chatui.conv.chat.ChatActivity;
import com.cydetec.sdk.chatui.conv.chat.ChatImageBrowseActivity;
import com.cydetec.sdk.chatui.conv.chat.VideoPlayActivty;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.chatui.conv.convlist.AbnormalUserConvListActivity;
import com.cydetec.sdk.chatui.conv.convlist.AbnormalUserConvListFragment;
import com.cydetec.sdk.chatui.conv.convlist.ConvListFoldedAccountBean;
import com.cydetec.sdk.chatui.conv.convlist.FoldedConversationListActivity;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvActivity;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvFragment;
import com.cydetec.sdk.chatui.dependency.IChatJumpActivityDependency;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.VideoMsgBean;
import com.cydetec.sdk.im.net.response.AccountInfo;
import com.cydetec.sdk.im.net.response.ConvUserFoldGroupInfo;

public class DefaultChatJumpActivityDependency implements IChatJumpActivityDependency {

    /**
     * The caller's bundle is copied into the intent unchanged; this is the target of
     * conversation-list taps and of the fallback for accounts without system info.
     */
    @Override
    public void jumpToChatActivity(@NonNull Context context, Bundle args) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    /**
     * Returning true reports the scheme as handled even though nothing is started. As a result,
     * jumpToStrategyActivity stops here for any non-empty scheme the SDK did not intercept.
     */
    @Override
    public boolean jumpToSchemeActivity(@NonNull Context context, String scheme) {
        return true;
    }

    @Override
    public void jumpToCommonWebActivity(@NonNull Context context, @Nullable String title, String url) {

    }

    @Override
    public void jumpToUserMarkDetailActivity(@NonNull Context context, String uid) {

    }

    @Override
    public void jumpToReplayActivity(@NonNull Context context, int convType, String agentGroupId) {
        // The conversation type and agent group id are packed by the session screen's own helper,
        // so the key names stay inside that class.
        Bundle args = RecentChatSessionActivity.buildIntentExtras(convType, agentGroupId);
        Intent intent = new Intent(context, RecentChatSessionActivity.class);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    @Override
    public void jumpToContactSearchActivity(@NonNull Context context) {
        Intent intent = new Intent(context, TotalSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void jumpToContractActivity(@NonNull Context context) {
        Intent intent = new Intent(context, ContactsListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void jumpToCreateConvGroupActivity(@NonNull Context context) {
        Intent intent = new Intent(context, CreateGroupConvActivity.class);
        // The create-group arguments are built with null, and the result is attached as the intent
        // extras.
        Bundle args = CreateGroupConvFragment.makeCreateGroupArgument(null);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    @Override
    public void jumpToAutoReplySettingActivity(@NonNull Context context) {
    }

    @Override
    public void jumpToFoldedOfficialAccountActivity(@NonNull Context context, @NonNull ConvListFoldedAccountBean foldedAccountBean) {
        // The folded-account bean is packed by the target activity's own helper.
        Bundle extras = FoldedConversationListActivity.buildExtras(foldedAccountBean);
        Intent intent = new Intent(context, FoldedConversationListActivity.class);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    public void jumpToAbnormalUserConvListActivity(@NonNull Context context, @NonNull ConvUserFoldGroupInfo convUserFoldGroupInfo) {
        Bundle extras = AbnormalUserConvListFragment.buildIntentExtras(convUserFoldGroupInfo);
        Intent intent = new Intent(context, AbnormalUserConvListActivity.class);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    public void jumpToSystemAccountActivity(@NonNull Context context, @NonNull AccountInfo accountInfo, @Nullable String title, @Nullable Long convId) {

    }

    @Override
    public void jumpToUserProfileActivity(@NonNull Context context, @NonNull String uid, int size) {

    }

    @Override
    public void jumpToChatFunctionItemActivity(@NonNull Context context, ConvBean convBean, @NonNull ChatFunctionItem target) {

    }

    @Override
    public void jumpToVRWebActivity(@NonNull Context context, String url) {

    }

    /**
     * The scheme is tried first: SDK interception, then jumpToSchemeActivity. Either returning
     * true ends the method. The url goes to the web screen only when the scheme is empty or both
     * handlers return false, and nothing happens when both scheme and url are empty.
     */
    @Override
    public void jumpToStrategyActivity(@NonNull Context context, String scheme, String title, String url) {
        if (!TextUtils.isEmpty(scheme)) {
            boolean intercept = SchemeUtil.interceptUrlSchemeInSDK(context, 0L, null, scheme, null);
            if (intercept) {
                return;
            }
            if (jumpToSchemeActivity(context, scheme)) {
                return;
            }
        }
        if (!TextUtils.isEmpty(url)) {
            jumpToCommonWebActivity(context, title, url);
        }
    }

    @Override
    public void jumpToChatImageBrowseActivity(@NonNull Context activityContext, @NonNull Bundle extras) {
        Intent intent = new Intent(activityContext, ChatImageBrowseActivity.class);
        intent.putExtras(extras);
        activityContext.startActivity(intent);
    }

    @Override
    public void jumpToVideoPlayActivity(@NonNull Context context, @NonNull VideoMsgBean videoMsgBean) {
        // The video screen supplies its own start intent built from the message bean.
        context.startActivity(VideoPlayActivty.getStartIntent(context, videoMsgBean));
    }

    @Override
    public void jumpToActivityByAppContext(@NonNull Context appContext, Class<?> activityClass, @NonNull Bundle extras) {
        Intent intent = new Intent(appContext, activityClass);
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-Activity context
        // such as the application context; Android rejects the start without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(extras);
        appContext.startActivity(intent);
    }
}
