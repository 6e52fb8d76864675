/*
 * A static entry point to the IM plugin. IM init, open and close are posted as events on
 * PluginEventBus, and push subscription is driven through PushManager. Plugin fragments are looked
 * up by class name through Factory.queryObject. Every screen is opened through a single router
 * activity, whose intent carries an "id" extra naming the page and a "data" Bundle.
 * UriConfig.isDebug() chooses the test or online app key and push environment in both initIM and
 * openIM. close reverses what openIM did. The nested MsgUnreadCountManager listens on the same bus
 * and passes total unread counts to a listener.
 */
package com.cydetec.plugin.fjhim;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.torneza.newlink.libcore.config.BaseSharedPreferences;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.config.UriConfig;
import com.torneza.newlink.libcore.model.bean.NewHouseCardBean;
import com.torneza.newlink.libcore.model.bean.PublicEyeEntity;
import com.torneza.newlink.libcore.util.LogUtil;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.common.utils.system.AppUtil;
import com.cydetec.i.Factory;
import com.cydetec.i.eventbus.PluginEventBus;
import com.cydetec.plugin.fjhim.bean.NewHouseMsgBean;
import com.cydetec.plugin.fjhim.event.ClearConvUnreadCountEvent;
import com.cydetec.plugin.fjhim.event.IMCloseEvent;
import com.cydetec.plugin.fjhim.event.IMInitEvent;
import com.cydetec.plugin.fjhim.event.IMOpenEvent;
import com.cydetec.plugin.fjhim.event.IMPushInfoEvent;
import com.cydetec.plugin.fjhim.event.MsgUnreadCountUpdatedEvent;
import com.cydetec.plugin.fjhim.event.SyncTotalUnreadCountEvent;
import com.cydetec.plugin.fjhim.push.PushSdkDependencyImpl;
import com.cydetec.sdk.im.bean.IMPushInfo;
import com.cydetec.sdk.im.bean.msg.UrlCardBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.push.PushManager;
import com.cydetec.sdk.push.param.PushParam;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IMProxy {

    /**
     * The plugin name given to Factory for every fragment lookup and router launch in this class.
     */
    public static final String PLUGIN_LINKIM = "fjhim";

    /**
     * APP_ID is shared by the IM init event and the push subscription, and one of the two keys
     * below is chosen by the debug flag.
     */
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_KEY_ONLINE = "YOUR_ONLINE_APP_KEY";
    private static final String APP_KEY_TEST = "YOUR_TEST_APP_KEY";

    private static final String TAG = "IMProxy";
    /**
     * Class names resolved inside the plugin by Factory, not types compiled against here.
     */
    private static final String CONVERSATION_LIST_FRAGMENT = "com.cydetec.link.im.ui.fragment.LinkConversationListFragment";
    private static final String IM_ROUTER_ACTIVITY = "com.cydetec.link.im.ui.IMRouterActivity";
    private static final String CONVERSATION_SEARCH_FRAGMENT = "com.cydetec.link.im.ui.fragment.LinkSearchConversationFragment";

    /**
     * Page identifiers that startActivity puts into the "id" extra for the router activity.
     */
    private static final String CHAT_RELAY_LIST_ACTIVITY = "ChatRelayListActivity";//转发给，转发到
    private static final String CHAT_DETAIL_ACTIVITY = "ChatDetailActivity";
    private static final String NEW_PERSONAL_SERVICE_ACTIVITY = "NewPersonalServiceActivity";
    private static final String GROUP_CONV_CREATE_ACTIVITY = "GroupConvCreateActivity";
    private static final String CONTACTS_LIST_ACTIVITY = "ContactsListActivity";
    private static final String GALLERY_IM_ACTIVITY = "GalleryIMActivity";
    public static final String ORG_LIST_ACTIVITY = "OrgListActivity";
    public static final String OFFICIAL_ACCOUNTS_ACTIVITY = "OfficialAccountsActivity";
    public static final String GROUP_JOIN_BY_QRCODE_ACTIVITY = "GroupJoinByQrCodeActivity";
    public static final String SEARCH_CONTACT_ACTIVITY = "SearchContactActivity";

    /**
     * 初始化im,整个apk生命周期进行一次即可
     */
    public static void initIM() {
        boolean isDebug = UriConfig.isDebug();
        // For example, a debug build gets APP_KEY_TEST and passes isDebug=true along in the event.
        String appKey = isDebug ? APP_KEY_TEST : APP_KEY_ONLINE;
        String userAgent = AppUtil.getUserAgent(LibConfig.getContext(), "lianjiaatom");
        IMInitEvent event = new IMInitEvent(APP_ID, appKey, userAgent, isDebug);
        // Setup itself is done by whichever subscriber handles IMInitEvent; this method only posts
        // the event.
        PluginEventBus.post(event);
    }

    public static void initPush() {
        // Push is set up with PushSdkDependencyImpl as its dependency, separately from initIM.
        PushManager.getInstance()
                .init(LibConfig.getContext(), new PushSdkDependencyImpl());
    }

    /**
     * 打开IM，整个apk生命周期保持打开状态即可
     *
     * @param ucid 即原有接口uid
     */
    public static void openIM(@NonNull String ucid) {
        LogUtil.e("IMProxy", "openIM use newIm");
        // The third event argument is passed as null.
        IMOpenEvent event = new IMOpenEvent(ucid, UriConfig.getServerEnv(), null);
        PluginEventBus.post(event);
        Context appContext = LibConfig.getContext();
        String token = BaseSharedPreferences.getInstance().getToken();
        String userAgent = AppUtil.getUserAgent(appContext, "lianjiaatom");
        String deviceId = DeviceUtil.getDeviceID(appContext);
        String appKey = UriConfig.isDebug() ? APP_KEY_TEST : APP_KEY_ONLINE;
        // 推送环境：3 测试，1 线上
        int env = UriConfig.isDebug() ? 3 : 1;
        // Push subscribes with the same ucid, APP_ID and debug-selected key as IM, together with
        // the stored token and the device id.
        PushParam pushParam = new PushParam(ucid, env, token, APP_ID, appKey, userAgent, deviceId);
        PushManager.getInstance().subscribePush(pushParam);
    }

    /**
     * 关闭IM
     */
    public static void close() {
        // Unsubscribes push before posting IMCloseEvent, the reverse of openIM's
        // post-then-subscribe order.
        PushManager.getInstance().unSubscribePush();
        PluginEventBus.post(new IMCloseEvent());
    }

    // =============================== 底层提供的打开页面，需要确保空指针场景 ===============================

    /**
     * 获取im消息列表fragment
     */
    @NonNull
    public static Fragment getMessageListFragment() {
        // Returns the plugin's object cast to a support Fragment, with no check in this method.
        return (Fragment) Factory.queryObject(IMProxy.PLUGIN_LINKIM,
                CONVERSATION_LIST_FRAGMENT);
    }

    /**
     * 获取im消息列表搜索fragment
     */
    @NonNull
    public static Fragment getMessageListSearchFragment(@NonNull String keyword) {
        // The search fragment receives the keyword through its arguments, under a fully qualified
        // key set before it is returned.
        Fragment fragment = (Fragment) Factory.queryObject(IMProxy.PLUGIN_LINKIM,
                CONVERSATION_SEARCH_FRAGMENT);
        Bundle bundle = new Bundle();
        bundle.putString("com.cydetec.sdk.chatui.conv.keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * set IMPushInfoListener
     * IM 自身推送&特殊消息处理模块会调用该接口
     * 登录后调用(登录后才可以拉取历史消息，登录后才可以点推送打开聊天界面)
     */
    public static void setIMPushInfo(IMPushInfo pushInfo) {
        // The push info is only wrapped in an event; the handling happens in subscribers.
        PluginEventBus.post(new IMPushInfoEvent(pushInfo));
    }

    /**
     * 清除未读数，进入聊天界面时调用
     */
    public static void clearConvUnreadCount(@NonNull Object conv) {
        // A Long id also cancels the notification whose tag is the id's string and whose id is 1,
        // so 12345L cancels ("12345", 1). A String only posts the clear event, and any other type
        // is ignored.
        if (conv instanceof Long) {
            NotificationManager nm = (NotificationManager) LibConfig.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(String.valueOf(conv), 1);
            PluginEventBus.post(new ClearConvUnreadCountEvent((long) conv));

        } else if (conv instanceof String) {
            PluginEventBus.post(new ClearConvUnreadCountEvent((String) conv));
        }
    }

    /**
     * Every page launch below goes through here. FLAG_ACTIVITY_NEW_TASK lets a non-Activity
     * Context start the router, and a null data Bundle is stored as a null extra.
     */
    public static void startActivity(Context activity, String activityType, Bundle data) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("data", data);
        intent.putExtra("id", activityType);
        // Always targets the router activity with the same last argument, Integer.MIN_VALUE,
        // whatever the page.
        Factory.startActivity(activity, intent, IMProxy.PLUGIN_LINKIM, IM_ROUTER_ACTIVITY,
                Integer.MIN_VALUE);
    }

    /**
     * 选择转发对象界面
     *
     * @param type 转发类型
     * @param data 转发的内容
     */
    public static void goToChooseChatUserActivity(Context activity, int type, String data) {
        // Carries the relay type and content for the relay-target page.
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("data", data);
        startActivity(activity, CHAT_RELAY_LIST_ACTIVITY, bundle);
    }

    /**
     * userId是单聊的onlyId, 群聊id等情况下传空
     */
    public static void goToChat(@NonNull Context activity, @NonNull String userId) {
        // The String overload puts "userId"; the long overload below puts "convId". The argument
        // type alone chooses which key the chat page gets.
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        startActivity(activity, CHAT_DETAIL_ACTIVITY, bundle);
    }

    /**
     * convId是群聊id的情况下传convId
     */
    public static void goToChat(@NonNull Context activity, long convId) {
        Bundle bundle = new Bundle();
        bundle.putLong("convId", convId);
        startActivity(activity, CHAT_DETAIL_ACTIVITY, bundle);
    }

    public static void goToChat(@NonNull Context activity, @NonNull String userId,
                                @Nullable Bundle sendData) {
        if (sendData != null) {
            // Bundle.getInt returns 0 when "msg_type" is absent, and getString returns null for a
            // missing "msg_content".
            int msgType = sendData.getInt("msg_type");
            String msgContent = sendData.getString("msg_content");

            Bundle bundle = new Bundle();
            bundle.putString("userId", userId);
            bundle.putInt("type", msgType);
            bundle.putString("data", msgContent);
            startActivity(activity, CHAT_DETAIL_ACTIVITY, bundle);
        } else {
            // With no send data, this falls back to the plain userId chat.
            goToChat(activity, userId);
        }
    }

    public static void goToChatWithNewHouseCard(@NonNull Context activity, @NonNull String userId,
                                                @Nullable NewHouseMsgBean data) {
        // An empty or null userId makes this a silent no-op. Otherwise the card is sent as type 6
        // with the bean serialised to JSON.
        if (!TextUtils.isEmpty(userId)) {
            Bundle bundle = new Bundle();
            bundle.putString("userId", userId);
            bundle.putInt("type", 6);
            bundle.putString("data", JsonTools.toJson(data));
            startActivity(activity, CHAT_DETAIL_ACTIVITY, bundle);
        }
    }

    /**
     * Returns null for a null bean; otherwise the bean's own transformBean does the conversion.
     */
    public static NewHouseMsgBean transformBean(NewHouseCardBean bean) {
        NewHouseMsgBean newHouseMsgBean = null;
        if (bean != null) {
            newHouseMsgBean = bean.transformBean();
        }
        return newHouseMsgBean;
    }

    /**
     * Opens the chat with isCurrentConv=true and no userId, unlike the other card launchers. The
     * bean may be null.
     */
    public static void goToChatWithNewHouseCardBySingle(@NonNull Activity activity, @Nullable NewHouseCardBean bean) {
        NewHouseMsgBean newHouseMsgBean = transformBean(bean);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCurrentConv", true);
        bundle.putInt("type", 6);
        bundle.putString("data", JsonTools.toJson(newHouseMsgBean));
        startActivity(activity, CHAT_DETAIL_ACTIVITY, bundle);
    }

    /**
     * Builds a URL card only when data, its FromUserId and its ExtendMap are all present, and
     * returns null otherwise. The cover is the first image only when the images array is
     * non-empty.
     */
    private static UrlCardBean transformBean(PublicEyeEntity data) {
        UrlCardBean bean = null;
        if (data != null) {
            PublicEyeEntity.FromUserId userBean = data.getFromUserId();
            if (userBean != null) {
                PublicEyeEntity.FromUserId.ExtendMap map = userBean.getExtendMap();
                if (map != null) {
                    bean = new UrlCardBean();
                    bean.title = map.title;
                    bean.content = map.content;
                    if (map.images != null && map.images.length > 0) {
                        bean.coverUrl = map.images[0];
                    }
                    bean.url = map.url;
                }
            }
        }
        return bean;
    }

    public static void goToChatWithUrlCard(@NonNull Context activity, @NonNull String userId,
                                           UrlCardBean data) {
        // Skipped for an empty userId, and sent as type 99 with the card serialised to JSON.
        if (!TextUtils.isEmpty(userId)) {
            Bundle bundle = new Bundle();
            bundle.putString("userId", userId);
            bundle.putInt("type", 99);
            bundle.putString("data", JsonTools.toJson(data));
            startActivity(activity, CHAT_DETAIL_ACTIVITY, bundle);
        }
    }

    public static void goToChatWithText(@NonNull Context activity, @NonNull String userId,
                                        @Nullable String content) {
        // Text goes as type -1 with the raw content string, and nothing is sent when userId is
        // empty.
        if (!TextUtils.isEmpty(userId)) {
            Bundle bundle = new Bundle();
            bundle.putString("userId", userId);
            bundle.putInt("type", -1);
            bundle.putString("data", content);
            startActivity(activity, CHAT_DETAIL_ACTIVITY, bundle);
        }
    }

    public static void goToChatWithImage(@NonNull Context activity, @NonNull String userId,
                                         @Nullable String filePath) {
        // An image goes as type -2 with the file path as data, under the same empty-userId guard.
        if (!TextUtils.isEmpty(userId)) {
            Bundle bundle = new Bundle();
            bundle.putString("userId", userId);
            bundle.putInt("type", -2);
            bundle.putString("data", filePath);
            startActivity(activity, CHAT_DETAIL_ACTIVITY, bundle);
        }
    }

    /**
     * 新版进入私信详情和系统通知卡片详情页接口
     *
     * @param activity
     * @param userId   进入哪个页面只取匹配其中一个值，优先级从上到下：userId,convId,type
     * @param convId   conversationId
     * @param type     系统通知卡片标识,1 系统通知，2 楼盘动态, 3 客源动态
     */
    public static void goToNewPersonalServiceActivity(Context activity, String userId, long
            convId, int type) {
        // All three keys are always written, even unused ones. A long convId of 0 or an int type
        // of 0 is still present in the bundle.
        Bundle data = new Bundle();
//        进入业务私信详情页，用户标识
        data.putString("userId", userId);
//         conversationId，优先级2
        data.putLong("convId", convId);
//         系统通知卡片标识, 优先级3
            data.putInt("type", type);
        startActivity(activity, NEW_PERSONAL_SERVICE_ACTIVITY, data);
    }

    /**
     * putParcelableArrayList needs a list of Parcelable elements, so ShortUserInfo is Parcelable.
     * A null list is stored as null.
     */
    public static void goToGroupConvCreateActivity(Context activity, ArrayList<ShortUserInfo> add) {
        Bundle data = new Bundle();
        //传入已添加的成员对象
        data.putParcelableArrayList("info", add);
        startActivity(activity, GROUP_CONV_CREATE_ACTIVITY, data);
    }

    public static void goToContactsListActivity(Context activity) {
        // Passes a null Bundle, so the router's "data" extra is null for this page.
        startActivity(activity, CONTACTS_LIST_ACTIVITY, null);
    }

    public static void goToOrgListActivity(Context context, String orgName, String orgCode) {
        Bundle data = new Bundle();
        data.putString("orgName", orgName);
        data.putString("orgCode", orgCode);
        startActivity(context, ORG_LIST_ACTIVITY, data);
    }

    public static void goToOfficialAccountDetailActivity(Context context, String userId) {
        Bundle data = new Bundle();
        data.putString("userId", userId);
        startActivity(context, OFFICIAL_ACCOUNTS_ACTIVITY, data);
    }

    public static void goToJoinGroupByQrCodeActivity(Context context, String qrCode) {
        Bundle data = new Bundle();
        // 包含暗号已经入群所需要的信息
        data.putString("qrCodeUrl", qrCode);
        startActivity(context, GROUP_JOIN_BY_QRCODE_ACTIVITY, data);
    }

    public static void goToSearchContactActivity(Context context) {
        // Passes an empty Bundle rather than null, unlike goToContactsListActivity.
        Bundle data = new Bundle();
        startActivity(context, SEARCH_CONTACT_ACTIVITY, data);
    }

    /**
     * 同步获取im IM总未读数，首页belle未读数使用
     */
    public static class MsgUnreadCountManager {

        private static final String TAG = "MsgUnreadCountManager";
        /**
         * Starts as the constructor's listener, and is replaced whenever syncTotalUnreadCount gets
         * a non-null one.
         */
        private MsgUnreadCountListener mMsgUnreadCountListener;

        public MsgUnreadCountManager(MsgUnreadCountListener msgUnreadCountListener) {
            mMsgUnreadCountListener = msgUnreadCountListener;
        }

        /**
         * Registers before requesting a sync, so this object is already subscribed when the
         * MsgUnreadCountUpdatedEvent that answers the request arrives.
         */
        public void register() {
            PluginEventBus.register(this);
            syncTotalUnreadCount(mMsgUnreadCountListener);
        }

        /**
         * Must pair with register to stop updates and release the bus's reference to this manager.
         */
        public void unregister() {
            PluginEventBus.unregister(this);
        }

        public void syncTotalUnreadCount(MsgUnreadCountListener listener) {
            // A null listener neither replaces the stored one nor sends a sync request.
            if (listener != null) {
                mMsgUnreadCountListener = listener;
                // 发送同步IM总未读数的广播
                SyncTotalUnreadCountEvent event = new SyncTotalUnreadCountEvent();
                PluginEventBus.post(event);
            }
        }

        /**
         * ThreadMode.MAIN delivers the count on the main thread, so the listener can update views
         * directly.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMsgUnreadCountUpdated(MsgUnreadCountUpdatedEvent event) {
            if (mMsgUnreadCountListener != null) {
                mMsgUnreadCountListener.onMsgUnreadCountUpdated(event.msgUnreadCount);
            }
        }
    }

    /**
     * Receives the IM total unread count each time the bus reports it.
     */
    public interface MsgUnreadCountListener {

        /**
         * IM总未读数回调
         */
        void onMsgUnreadCountUpdated(int totalMsgUnreadCount);
    }
}
