package com.cydetec.link.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.common.utils.CommonSdk;
import com.cydetec.i.Factory;
import com.cydetec.link.bean.AgentInfoVo;
import com.cydetec.link.im.dependency.ChatUiBusinessDependencyImpl;
import com.cydetec.link.im.dependency.ChatUiSdkDependencyImpl;
import com.cydetec.link.im.dependency.LeftSecondHandHouseMsgHandler;
import com.cydetec.link.im.dependency.RightSecondHandHouseMsgHandler;
import com.cydetec.link.net.LinkNetManager;
import com.cydetec.link.util.SPManager;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.link.login.utils.SpInfoUtils;
import com.cydetec.link.config.LinkConfig;
import com.cydetec.i.eventbus.PluginEventBus;
import com.cydetec.plugin.fjhim.event.ClearConvUnreadCountEvent;
import com.cydetec.plugin.fjhim.event.IMCloseEvent;
import com.cydetec.plugin.fjhim.event.IMInitEvent;
import com.cydetec.plugin.fjhim.event.IMOpenEvent;
import com.cydetec.plugin.fjhim.event.MsgUnreadCountUpdatedEvent;
import com.cydetec.plugin.fjhim.event.SyncTotalUnreadCountEvent;
import com.cydetec.plugin.linkim.event.FollowStatusEvent;
import com.cydetec.plugin.linkim.event.QueryFollowStatusEvent;
import com.cydetec.plugin.linkim.event.SetFollowingEvent;
import com.cydetec.plugin.linkim.event.SetFollowingResponseEvent;
import com.cydetec.plugin.linkim.event.UpdateUserRemarkEvent;
import com.cydetec.alliance.util.PluginEventBusUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.init.ChatUiInitBuilder;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.itf.MsgUnreadListener;
import com.cydetec.sdk.im.net.api.IMUri;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.param.IMParam;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

/**
 * The IM plug-in's side of the host's IMProxy. The host talks to the plug-in only through
 * PluginEventBus events: init (app id, key, user agent), open for a user, close, clear a
 * conversation's unread count, and a request for the total unread count, which is answered with
 * MsgUnreadCountUpdatedEvent (also posted whenever the IM SDK's unread count changes).
 * The Link screens' follow questions (QueryFollowStatusEvent, SetFollowingEvent), a user's new
 * remark and clears of a conversation's unread count come on the same bus (the Link plug-ins'
 * PluginEventBusUtil is the host's "main" binder too) and are answered there (FollowStatusEvent,
 * SetFollowingResponseEvent) from the chat UI's follow calls. Creating one registers it; the plug-in's Application creates it when the host starts the plug-in.
 */
public class IMPluginProxy implements MsgUnreadListener {
    public static final String PLUGIN_NAME = "fjhim";
    private static IMPluginProxy sInstance;
    private IMInitEvent mInitEvent;
    private String mOpenUcid;

    public IMPluginProxy() {
        if (sInstance != null) {
            PluginEventBus.unregister(sInstance);
        }
        sInstance = this;
        PluginEventBus.register(this);
    }

    public static IMPluginProxy getInstance() {
        return sInstance;
    }

    /** The user the IM is open for, or null. */
    public String getOpenUcid() {
        return mOpenUcid;
    }

    /** Starts a screen of this plug-in from the host's or a plug-in's context. */
    public static void startActivity(Context context, Class<?> activityClass, Bundle args) {
        Intent intent = new Intent();
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (args != null) {
            intent.putExtras(args);
        }
        Factory.startActivity(context, intent, PLUGIN_NAME, activityClass.getName(), Integer.MIN_VALUE);
    }

    private static Context pluginContext() {
        return Factory.queryPluginContext(PLUGIN_NAME);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IMInitEvent event) {
        mInitEvent = event;
    }

    /** Opens the IM SDK for the user (once per user; another user closes the previous one). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IMOpenEvent event) {
        if (event == null || TextUtils.isEmpty(event.ucid) || event.ucid.equals(mOpenUcid)) {
            return;
        }
        if (mOpenUcid != null) {
            close();
        }
        IMParam param = new IMParam();
        param.ucid = event.ucid;
        param.env = event.serverEnv;
        if (mInitEvent != null) {
            param.appId = mInitEvent.appId;
            param.appKey = mInitEvent.appKey;
            param.ua = mInitEvent.userAgent;
            param.isDebugEnv = false;
        }
        // The chat UI's "me" (name, org, city) is the agent the link login stored, when it is this
        // user; else the plug-in's stored agent; else just the id the host names.
        AgentInfoVo me = JsonTools.fromJson(JsonTools.toJson(SpInfoUtils.getAgentInfo()), AgentInfoVo.class);
        if (me == null || !event.ucid.equals(me.id)) {
            me = SPManager.getInstance().getUserInfo();
        }
        if (me == null || !event.ucid.equals(me.id)) {
            me = new AgentInfoVo();
            me.id = event.ucid;
        }
        SPManager.getInstance().setUserInfo(me);
        // The chat UI starts with the IM SDK (the plug-in's own dependencies), so its screens can
        // open once IM is open.
        Context context = pluginContext();
        ChatUiInitBuilder.with(context, context.getApplicationContext())
                .shouldInitCommonSdk(CommonSdk.getDependency() == null)
                .initIMSDK(param)
                .initChatUiSdk(new ChatUiSdkDependencyImpl())
                .initChatUiBusinessDependency(new ChatUiBusinessDependencyImpl())
                .doInit();
        // second-hand house cards (type 1) draw as the plug-in's cards
        ChatUiSdk.registerMessageHandler(1, true, true, 1, (handlerParam, mine) -> mine
                ? new RightSecondHandHouseMsgHandler(handlerParam) : new LeftSecondHandHouseMsgHandler(handlerParam));
        // The plug-in's own server calls (colleagues, VR, personal service) go to the program's own
        // domain setting, as the IM SDK's HTTP calls do.
        LinkNetManager.getInstance().init(context, new LinkConfig(event.serverEnv, IMUri.getDomain(), param.ua), null);
        IM.getInstance().registerMsgUnreadListener(this);
        mOpenUcid = event.ucid;
        syncTotalUnreadCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IMCloseEvent event) {
        close();
    }

    private void close() {
        if (mOpenUcid == null) {
            return;
        }
        IM.getInstance().unregisterMsgUnreadListener(this);
        IM.getInstance().closeIM();
        mOpenUcid = null;
        PluginEventBus.post(new MsgUnreadCountUpdatedEvent(0));
    }

    /** A conversation id clears that conversation; a user id clears the single chat with that user. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClearConvUnreadCountEvent event) {
        if (mOpenUcid == null || event == null) {
            return;
        }
        final CallBackListener<BaseResponseInfo> done = new CallBackListener<BaseResponseInfo>() {
            @Override
            public void onResponse(BaseResponseInfo response) {
                syncTotalUnreadCount();
            }

            @Override
            public void onError(IMException e) {
                syncTotalUnreadCount();
            }
        };
        if (!TextUtils.isEmpty(event.userId)) {
            IM.getInstance().queryConvByUserId(event.userId, new CallBackListener<ConvBean>() {
                @Override
                public void onResponse(ConvBean conv) {
                    IM.getInstance().markRead(conv.convId, done);
                }

                @Override
                public void onError(IMException e) {
                    // no conversation with that user: nothing to clear
                }
            });
        } else {
            IM.getInstance().markRead(event.convId, done);
        }
    }

    /** A profile's new remark for a user: IM keeps it, and its lists and chats name the user by it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateUserRemarkEvent event) {
        if (mOpenUcid != null && event != null && !TextUtils.isEmpty(event.ucid)) {
            ChatUiSdk.updateUserRemark(event.ucid, event.remark);
        }
    }

    /** The plug-in's own screens (IntentUtil.clearConvUnreadCount, on opening a feed) ask the same on the Link bus. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(com.cydetec.plugin.linkim.event.ClearConvUnreadCountEvent event) {
        if (event != null) {
            onEvent(TextUtils.isEmpty(event.ucid) ? new ClearConvUnreadCountEvent(event.convId)
                    : new ClearConvUnreadCountEvent(event.ucid));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SyncTotalUnreadCountEvent event) {
        syncTotalUnreadCount();
    }

    private void syncTotalUnreadCount() {
        if (mOpenUcid == null) {
            PluginEventBus.post(new MsgUnreadCountUpdatedEvent(0));
            return;
        }
        IM.getInstance().syncMsgUnreadCount(new CallBackListener<Integer>() {
            @Override
            public void onResponse(Integer count) {
                PluginEventBus.post(new MsgUnreadCountUpdatedEvent(count == null ? 0 : count));
            }

            @Override
            public void onError(IMException e) {
                PluginEventBus.post(new MsgUnreadCountUpdatedEvent(0));
            }
        });
    }

    /** A profile asks whether the user follows these users: answered with the IM server's follow state (null if none). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QueryFollowStatusEvent event) {
        if (mOpenUcid == null || event == null) {
            return;
        }
        ChatUiSdk.queryFollowStatus(event.ucids, new CallBackListener<Map<String, Boolean>>() {
            @Override
            public void onResponse(Map<String, Boolean> followStatus) {
                PluginEventBusUtil.post(new FollowStatusEvent(followStatus));
            }

            @Override
            public void onError(IMException e) {
                PluginEventBusUtil.post(new FollowStatusEvent(null));
            }
        });
    }

    /** A profile's follow button: follow (1) or unfollow (2) through IM, answered with the server's errno. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SetFollowingEvent event) {
        if (mOpenUcid == null || event == null) {
            return;
        }
        ChatUiSdk.setFollowing(event.ucid, event.type, new CallBackListener<BaseResponseInfo>() {
            @Override
            public void onResponse(BaseResponseInfo response) {
                PluginEventBusUtil.post(response == null ? new SetFollowingResponseEvent(-1, null)
                        : new SetFollowingResponseEvent(response.errno, response.error));
            }

            @Override
            public void onError(IMException e) {
                PluginEventBusUtil.post(new SetFollowingResponseEvent(-1, e.getMessage()));
            }
        });
    }

    @Override
    public void onMsgUnreadCountChanged(int unreadCount) {
        PluginEventBus.post(new MsgUnreadCountUpdatedEvent(unreadCount));
    }
}
