/*
 * Supplies the push SDK's callbacks. It records arrival and click analytics, suppresses
 * notifications for the conversation the user has open, and routes notification clicks. Shared
 * state is mCurrentConvId, which the ChatStatesEvent subscriber writes on the main thread and
 * onInterceptNotification reads. New-format clicks go by actionUrl, either to a chat or to
 * SchemeAction. Old-format clicks parse the push data into a UserEntity and dispatch on bizType.
 */
package com.cydetec.plugin.fjhim.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.com.homelink.newlink.libbase.util.DataParseUtil;
import com.torneza.newlink.libcore.bus.SchemeAction;
import com.torneza.newlink.libcore.config.BaseSharedPreferences;
import com.torneza.newlink.libcore.config.LibConfig;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.i.eventbus.PluginEventBus;
import com.cydetec.plugin.fjhim.IMProxy;
import com.cydetec.plugin.fjhim.event.ChatStatesEvent;
import com.cydetec.plugin.fjhim.model.UserEntity;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.cydetec.sdk.im.bean.IMPushInfo;
import com.cydetec.sdk.im.function.OfficialAccountConfigManager;
import com.cydetec.sdk.im.util.IMSchemaUtil;
import com.cydetec.sdk.push.bean.NewPushBean;
import com.cydetec.sdk.push.bean.PushBean;
import com.cydetec.sdk.push.itf.IPushSdkDependency;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PushSdkDependencyImpl implements IPushSdkDependency {
    private static final String TAG = "PushSdkDependencyImpl";
    /**
     * Analytics event ids. The arrival id is recorded in onInterceptNotification and the click id
     * in the new-format click handler.
     */
    public static final String PUSH_ARRIVED_EVENT_ID = "10864";
    public static final String PUSH_CLICKED_EVENT_ID = "10865";
    private final Context mContext;
    /**
     * Conversation id taken from the latest ChatStatesEvent. It stays 0 until the first event
     * arrives.
     */
    private long mCurrentConvId;

    /**
     * Records nothing when StringUtil.isBlanks reports statisKey blank. Otherwise it sends a
     * one-entry map keyed push_type_id, which is why the map is sized 1.
     */
    public static void recordPushEvent(@NonNull String eventId, @Nullable String statisKey) {
        if (!StringUtil.isBlanks(statisKey)) {
            Map<String, String> data = new HashMap<>(1);
            data.put("push_type_id", statisKey);
            AnalyticsSdk.recordEvent(eventId, data);
        }
    }

    /**
     * Registering here starts ChatStatesEvent delivery. An instance that is never registered keeps
     * mCurrentConvId at 0 and suppresses nothing.
     */
    public PushSdkDependencyImpl() {
        mContext = LibConfig.getContext();
        PluginEventBus.register(this);
    }

    @Override
    public boolean getSoundSwitch() {
        return BaseSharedPreferences.getInstance().getSoundSwitcher();
    }

    @Override
    public boolean getVibrationSwitch() {
        return BaseSharedPreferences.getInstance().getVibrateSwitcher();
    }

    /**
     * MAIN thread mode delivers each update on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatStatesChanged(ChatStatesEvent event) {
        mCurrentConvId = event.currentConvId;
    }

    /**
     * Arrival is recorded before the decision, so suppressed pushes still count as arrived. For
     * example, with conversation 42 open, a push whose IM URL parses to conv_id 42 returns true.
     * Non-IM URLs are never suppressed.
     */
    @Override
    public boolean onInterceptNotification(NewPushBean pushBean) {
        recordPushEvent(PUSH_ARRIVED_EVENT_ID, pushBean.statisKey);
        boolean intercept = false;

        // Suppress the notification when the user is already in that conversation
        if (IMSchemaUtil.isIMSchemaUri(pushBean.actionUrl)) {
            IMPushInfo pushInfo = IMSchemaUtil.parserChatSchemaUri(Uri.parse(pushBean.actionUrl));
            // Parsing can yield null, and then the notification is shown.
            if (pushInfo != null && pushInfo.conv_id == mCurrentConvId) {
                intercept = true;
            }
        }
        return intercept;
    }

    @Override
    public boolean onInterceptNotification(PushBean pushBean) {
        return false;
    }

    /**
     * IM pushes are tagged with their conversation id, so a push for conv_id 42 gets the tag "42"
     * and notifications from one conversation share a tag. Other pushes, and IM URLs that fail to
     * parse, use the title.
     */
    @Override
    public String getNotificationTag(NewPushBean newPushBean) {
        if (IMSchemaUtil.isIMSchemaUri(newPushBean.actionUrl)) {
            IMPushInfo pushInfo = IMSchemaUtil.parserChatSchemaUri(Uri.parse(newPushBean.actionUrl));
            if (pushInfo != null) {
                return String.valueOf(pushInfo.conv_id);
            }
        }
        return newPushBean.title;
    }

    @Override
    public String getNotificationTag(PushBean pushBean) {
        return pushBean.title;
    }

    @Override
    public void onReceivePassThroughPush(NewPushBean newPushBean) {

    }

    /**
     * Opens the URL as an ACTION_VIEW intent. Every host value reaches the same launch code.
     */
    private void handleLocalPush(UserEntity entity) {
        if (entity == null || entity.actionUrl == null) {
            return;
        }

        Uri uri = Uri.parse(entity.actionUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        String host = uri.getHost();
        switch (host) {
            case "build_detail":
            case "CustomerActivity":
            default:
        }
        if (intent != null) {
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Restricts intent resolution to activities of this app's own package.
            intent.setPackage(mContext.getPackageName());

            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an activity. CLEAR_TOP reuses an existing instance and removes the
            // activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            LibConfig.getContext().startActivity(intent);
        }
    }

    /**
     * Records the click first. A blank actionUrl then does nothing. An IM URL that parses opens
     * the chat, one that fails to parse is dropped, and any other URL goes to SchemeAction.
     */
    @Override
    public void onPushNotificationClicked(NewPushBean newPushBean) {
        recordPushEvent(PUSH_CLICKED_EVENT_ID, newPushBean.statisKey);

        if (!StringUtil.isBlanks(newPushBean.actionUrl)) {
            if (IMSchemaUtil.isIMSchemaUri(newPushBean.actionUrl)) {
                IMPushInfo pushInfo = IMSchemaUtil.parserChatSchemaUri(Uri.parse(newPushBean.actionUrl));
                if (pushInfo != null) {
                    chatNotificationClicked(mContext, pushInfo);
                }
            } else {
                SchemeAction.doUriAction(mContext, newPushBean.actionUrl);
            }
        }
    }

    /**
     * The null guard is required because switching on a null Integer throws a NullPointerException
     * on unboxing. Unknown bizType values are ignored.
     */
    private void dispatchOldPush(@NonNull UserEntity bean) {
        if (bean.bizType == null) {
            return;
        }
        switch (bean.bizType) {
            case 10004:
                // local scheme or web page
                if (bean.actionUrl != null) {
                    // URLs with this local scheme prefix go through an explicit intent. All other
                    // URLs go to SchemeAction.
                    if (bean.actionUrl.startsWith("lianjiaatom://")) {
                        handleLocalPush(bean);
                    } else {
                        startWebView(bean);
                    }
                }
                break;

            case 200:
                // customer feed
                goToCustomerFeedActivity();
                break;

            case 150:
                // new-house project feed
                goToNewHouseLoupanFeedActivity();
                break;

            default:
                break;
        }
    }

    @Override
    public void onPushNotificationClicked(PushBean pushBean) {
        // A null parse result means no navigation at all.
        UserEntity userEntity = DataParseUtil.fromJson(pushBean.data, UserEntity.class);
        if (userEntity != null) {
            dispatchOldPush(userEntity);
        }
    }

    /**
     * Hands the URL to SchemeAction.doUriAction and skips null or empty URLs.
     */
    private void startWebView(UserEntity bean) {
        if (!TextUtils.isEmpty(bean.actionUrl)) {
            SchemeAction.doUriAction(mContext, bean.actionUrl);
        }
    }

    private void goToNewHouseLoupanFeedActivity() {
        Router.create("lianjiaatom://newhouse/resblock/dynamic").navigate(LibConfig.getContext());
    }

    /**
     * Conversation types 1 and 2, and senders found in either official-account map, open the chat
     * by conversation id. Every other sender goes to goToBusinessFunctionActivity.
     */
    private void chatNotificationClicked(Context context, IMPushInfo pushInfo) {
        int type = pushInfo.conv_type;
        long convId = pushInfo.conv_id;
        String userId = pushInfo.from_ucid;
        if (type == 1 || type == 2 || isSubscribeAccount(userId)
                || isNoticeAccount(userId)) {
            IMProxy.goToChat(context, convId);
        } else {
            goToBusinessFunctionActivity(context, userId, convId);
        }
    }

    /**
     * The unread count is cleared before routing, so a sender matching neither fixed id still has
     * its count cleared but opens nothing.
     */
    private void goToBusinessFunctionActivity(Context context, String userId, long convId) {
        IMProxy.clearConvUnreadCount(convId);
        if ("FANG_KEYUAN".equals(userId)) {
            Logg.d(TAG, "客源动态消息");
            goToCustomerFeedActivity();
        } else if ("FANG_FANGYUAN".equals(userId)) {
            Logg.d(TAG, "楼盘动态消息");
            goToNewHouseLoupanFeedActivity();
        }
    }

    private void goToCustomerFeedActivity() {
        Router.create("lianjiaatom://newhouse/customer/dynamic").navigate(LibConfig.getContext());
    }

    /**
     * Matches ucId against the keys of the subscription account map.
     */
    public static boolean isSubscribeAccount(String ucId) {
        return OfficialAccountConfigManager.getInstance().getSubscriptionUserIdMap().containsKey(ucId);
    }

    /**
     * Matches ucId against the keys of the notify account map.
     */
    public static boolean isNoticeAccount(String ucId) {
        return OfficialAccountConfigManager.getInstance().getNotifyUserIdMap().containsKey(ucId);
    }
}
