/*
 * Declares the navigation callbacks the chat UI hands to its host: each method asks the
 * implementation to open a screen for a Context, passing the data that screen needs, such as a
 * Bundle, a conversation, a folded account group, a video message or a URL. Only
 * jumpToSchemeActivity returns a value; every other method is void, so its caller gets no sign of
 * whether the jump happened.
 */
package com.cydetec.sdk.chatui.dependency;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.chatui.conv.convlist.ConvListFoldedAccountBean;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.VideoMsgBean;
import com.cydetec.sdk.im.net.response.AccountInfo;
import com.cydetec.sdk.im.net.response.ConvUserFoldGroupInfo;

public interface IChatJumpActivityDependency {

    void jumpToChatActivity(@NonNull Context context, Bundle bundle);

    void jumpToReplayActivity(@NonNull Context context, int propertyCardType, String layoutId);

    void jumpToUserProfileActivity(@NonNull Context context, @NonNull String ucId, int convType);

    void jumpToUserMarkDetailActivity(@NonNull Context context, String ucid);

    void jumpToActivityByAppContext(@NonNull Context context, Class<?> cls, @NonNull Bundle bundle);

    /**
     * It returns a boolean, unlike the other methods here, so the caller can branch on the outcome
     * for this scheme string.
     */
    boolean jumpToSchemeActivity(@NonNull Context context, String scheme);

    void jumpToCommonWebActivity(@NonNull Context context, @Nullable String title, @NonNull String url);

    void jumpToStrategyActivity(@NonNull Context context,
                                String type, String templateId, String msgLocalId);

    void jumpToAutoReplySettingActivity(@NonNull Context context);

    void jumpToFoldedOfficialAccountActivity(@NonNull Context context, @NonNull ConvListFoldedAccountBean foldedAccount);

    void jumpToContractActivity(@NonNull Context context);

    void jumpToContactSearchActivity(@NonNull Context context);

    void jumpToChatFunctionItemActivity(@NonNull Context context, ConvBean conv, @NonNull ChatFunctionItem funcItem);

    void jumpToCreateConvGroupActivity(@NonNull Context context);

    void jumpToChatImageBrowseActivity(@NonNull Context context, @NonNull Bundle bundle);

    void jumpToAbnormalUserConvListActivity(@NonNull Context context, @NonNull ConvUserFoldGroupInfo foldGroupInfo);

    void jumpToSystemAccountActivity(@NonNull Context context, @NonNull AccountInfo systemAccount, @Nullable String title, @Nullable Long accountPid);

    void jumpToVideoPlayActivity(@NonNull Context context, @NonNull VideoMsgBean videoMsgBean);

    void jumpToVRWebActivity(@NonNull Context context, String url);
}
