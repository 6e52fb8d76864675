package com.cydetec.sdk.chatui.init;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Size;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.java.Objects;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.chat.emoticon.EmoticonManager;
import com.cydetec.sdk.chatui.conv.chat.event.WithdrawMsgEvent;
import com.cydetec.sdk.chatui.conv.chat.listitem.ExternalMsgHandlerManager;
import com.cydetec.sdk.chatui.conv.chat.listitem.IExternalMsgHandler;
import com.cydetec.sdk.chatui.dependency.IChatConvListDependency;
import com.cydetec.sdk.chatui.dependency.IChatFunctionItemDependency;
import com.cydetec.sdk.chatui.dependency.IChatJumpActivityDependency;
import com.cydetec.sdk.chatui.dependency.IChatMsgOperationDependency;
import com.cydetec.sdk.chatui.dependency.IChatMsgProcessor;
import com.cydetec.sdk.chatui.dependency.IChatRtcDependency;
import com.cydetec.sdk.chatui.dependency.IChatStatisticalAnalysisDependency;
import com.cydetec.sdk.chatui.dependency.IChatUiBusinessDependency;
import com.cydetec.sdk.chatui.dependency.IChatUiPageConfigDependency;
import com.cydetec.sdk.chatui.dependency.IChatUiPostLoginDependency;
import com.cydetec.sdk.chatui.dependency.IChatUiSdkDependency;
import com.cydetec.sdk.chatui.util.ConnectivityChangeReceiverManager;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.voip.CallMgr;
import com.cydetec.sdk.chatui.voip.bean.DialingRequestBean;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.ConvCreateBean;
import com.cydetec.sdk.im.bean.IMPushInfo;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.itf.LoginSignatureListener;
import com.cydetec.sdk.im.itf.MsgCustomProcessor;
import com.cydetec.sdk.im.itf.MsgUnreadListener;
import com.cydetec.sdk.im.itf.UpdateConvUserInfoListener;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.param.IMParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChatUiSdk {

    /**
     * Written last in init and last in closeIM. Because it is volatile, a thread that reads true
     * also sees the dependency fields assigned before it.
     */
    private static volatile boolean isLogin;

    private ChatUiSdk() {
    }

    /**
     * 检查是否登录，并打印日志
     *
     * @param tipsIfNoLogin 如果没有登录，会打印该日志，方便接入方快速知道当前哪些方法在登录前被调用了。
     * @return 已登录，则返回true；
     * 还没登录，则返回false。
     */
    private static boolean checkIsLoginWithLog(String tipsIfNoLogin) {
        if (!isLogin) {
            Logg.w(TAG, tipsIfNoLogin);
            return false;
        }
        return true;
    }

    /**
     * 检查是否登录，如果没有登录的话，给出Toast并自动推出Activity。
     * 该方法建议在需要登录的页面，一进来就调用，判断用户信息存不存在，如果不存在就给出Toast并退出当前页面。
     *
     * @param activity 需要关闭的Activity。注意：SDK不会主动直接控制接入方的界面跳转，所以需要由发起方告诉SDK需要关闭的Activity。
     * @return 已登录，则返回true；
     * 还没登录，则返回false。
     */
    public static boolean checkIsLoginWithToast(Activity activity) {
        if (!isLogin) {
            // A null activity gives false with no log, toast or finish.
            if (activity == null) {
                return false;
            }
            Logg.w(TAG, "force finish " + activity.getClass().getSimpleName() + " because cannot find login info");
            ToastUtil.toast(activity, R.string.chatui_toast_no_login);
            // Finishes only the given activity; any other navigation is left to the caller.
            activity.finish();
            return false;
        }
        return true;
    }


    /**
     * 业务界面跳转的回调，由接入方实现，用来处理IM消息和IM通知点击后的跳转逻辑。
     */
    private static IChatUiSdkDependency sChatUiDependency;
    /**
     * 业务相关接口依赖。
     *
     * @see IChatUiBusinessDependency
     */
    private static IChatUiBusinessDependency sChatUiBusinessDependency = createDefaultBusinessDependency();

    /**
     * The SDK's own DefaultChatUiBusinessDependency, looked up by name: it opens every chat screen,
     * and naming it here directly would tie this class to all of them. Null when it is missing.
     */
    static IChatUiBusinessDependency createDefaultBusinessDependency() {
        try {
            return (IChatUiBusinessDependency) Class.forName(
                    "com.cydetec.sdk.chatui.dependency.impl.DefaultChatUiBusinessDependency").newInstance();
        } catch (Throwable e) {
            return null;
        }
    }

    @NonNull
    private static IChatUiBusinessDependency getBusinessDependency() {
        return sChatUiBusinessDependency;
    }


    /**
     * 获取产品形态依赖
     */
    private static IChatUiPageConfigDependency sChatUiPageConfigDependency;


    /**
     * @return 一定不为null
     */
    @NonNull
    public static IChatRtcDependency getChatRtcDependency() {
        return getBusinessDependency().getChatRtcDependency();
    }


    /**
     * 屏蔽消息点击跳转的依赖
     *
     * @return 一定不为null
     */
    @NonNull
    public static IChatJumpActivityDependency getChatJumpActivityDependency() {
        return getBusinessDependency().getChatJumpActivityDependency();
    }


    /**
     * 控制聊天相关的页面展示
     *
     * @return 一定不为null
     */
    @NonNull
    public static IChatUiPageConfigDependency getChatUiPageConfigDependency() {
        // An explicitly set config wins. Setting null falls back to the business dependency's
        // config again.
        if (sChatUiPageConfigDependency != null) {
            return sChatUiPageConfigDependency;
        } else {
            // 兼顾老版本
            return getBusinessDependency().getChatUiPageConfigDependency();
        }
    }


    /**
     * 控制聊天相关的页面展示
     */
    public static void setChatUiPageConfigDependency(IChatUiPageConfigDependency chatUiPageConfigDependency) {
        sChatUiPageConfigDependency = chatUiPageConfigDependency;
    }


    /**
     * 控制会话列表的功能项或者行为
     *
     * @return 一定不为null
     */
    @NonNull
    public static IChatConvListDependency getChatConvListDependency() {
        return getBusinessDependency().getChatConvListDependency();
    }


    /**
     * 控制消息长按、气泡点击事件的处理
     *
     * @return 一定不为null
     */
    @NonNull
    public static IChatMsgOperationDependency getChatMsgOperationDependency() {
        return getBusinessDependency().getChatMsgOperationDependency();
    }


    /**
     * 控制经纪人小助手、出售卡片、出租卡片、获客通知、以及聊天界面单聊、群聊菜单中列表渲染的情况
     *
     * @return 一定不为null
     */
    @NonNull
    public static IChatFunctionItemDependency getChatFunctionItemDependency() {
        return getBusinessDependency().getChatFunctionItemDependency();
    }


    /**
     * 统计分析
     *
     * @return 一定不为null
     */
    @NonNull
    public static IChatStatisticalAnalysisDependency getChatStatisticalAnalysisDependency() {
        return getBusinessDependency().getChatStatisticalAnalysisDependency();
    }


    /***
     * 跳转登录的外部回调
     */
    private static IChatUiPostLoginDependency sChatUiPostLoginDependency;

    public static void setChatUiPostLoginDependency(IChatUiPostLoginDependency chatUiPostLoginDependency) {
        sChatUiPostLoginDependency = chatUiPostLoginDependency;
    }

    public static void goToLogin(Context context) {
        // Nothing happens when no post-login dependency has been set.
        if (sChatUiPostLoginDependency == null) {
            return;
        }
        sChatUiPostLoginDependency.goToLogin(context);
    }

    /**
     * 当前是否登录
     */
    public static boolean isLogin() {
        return isLogin;
    }


    /**
     * 初始化Chat UI。
     * <p>需要在模块化方式init之后，才调用该init，用于监听init后的结果。
     * 因为模块化中，各个模块的初始化，并不一定是按照调用init的顺序来的，也就是说，可能本chat ui先被初始化了，但是chat init还没初始化完；这时候也不能触发chat ui的回调！！</p>
     *
     * @param chatUiSdkDependency      app页面跳转回调
     * @param chatUiBusinessDependency 业务相关回调接口
     */
    static void init(@NonNull Context context, @NonNull IChatUiSdkDependency chatUiSdkDependency, @NonNull IChatUiBusinessDependency chatUiBusinessDependency) {
        // Both checks run before any state changes, so a null argument leaves the SDK exactly as
        // it was.
        Objects.requireNonNull(chatUiSdkDependency);
        Objects.requireNonNull(chatUiBusinessDependency);

        // The context is stored as passed, while the connectivity manager gets the application
        // context.
        ContextHolder.setAppContext(context);
        ConnectivityChangeReceiverManager.getInstance().init(context.getApplicationContext());

        sChatUiDependency = chatUiSdkDependency;
        sChatUiBusinessDependency = chatUiBusinessDependency;
        // 初始化的时候触发一下表情管理器的创建
        EmoticonManager.getInstance();

        // 通过注入一个过滤器，实现对公众号会话未读数的特殊过滤处理
        IM.getInstance().setConvMsgUnreadFilter(new OfficialAccountConvMsgUnreadFilter());
        // IM's closeIM drops the message processor as it drops the filter, so the processors
        // registered before are handed to IM again.
        if (sMsgCustomProcessorDelegate != null) {
            IM.getInstance().setMsgCustomProcessor(sMsgCustomProcessorDelegate);
        }

        // Set only after the dependencies, the emoticon manager and the unread filter are ready,
        // so login-gated calls never see half-initialised state.
        isLogin = true;
    }


    /**
     * ChatUi内部需要这个，所以暴露出来，可能没用到，但是请不要删除。
     */
    public static IChatUiSdkDependency getChatUiDependency() {
        return sChatUiDependency;
    }


    /**
     * 获取SDK自身的用户信息。
     *
     * @return null 说明没登录
     */
    public static MyInfoBean getMyInfo() {
        // Both conditions are needed: the flag can be true while the dependency getter returns
        // null, and the reverse holds after closeIM.
        if (isLogin && getChatUiDependency() != null) {
            return getChatUiDependency().getMyInfo();
        }
        Logg.w(TAG, "getMyInfo invalid, because not login");
        return null;
    }


    /**
     * 初始化IM SDK。
     *
     * @param imParam                  SDK初始化参数，需要用户自行初始化。
     */
    static void initIM(@NonNull Context appContext, @NonNull IMParam imParam) {
        // This variant always hands IM the application context, whatever kind of context the
        // caller passes.
        IM.getInstance().initIM(appContext.getApplicationContext(), imParam);
    }

    /**
     * 使用两个Context初始化IM SDK。
     */
    static void initIM(@NonNull Context context, @NonNull Context appContext, @NonNull IMParam imParam) {
        IM.getInstance().initIM(context, appContext, imParam);
    }


    /**
     * There is no login check here, so the listener can be registered before init.
     */
    public static void registerLoginSignatureListener(@NonNull LoginSignatureListener loginSignatureListener) {
        IM.getInstance().registerLoginSignatureListener(loginSignatureListener);
    }


    public static void setIMPushInfo(IMPushInfo imPushInfo) {
        if (checkIsLoginWithLog("setIMPushInfo invalid, because not login")) {
            IM.getInstance().setIMPushInfo(imPushInfo);
        }
    }


    /**
     * 注册未读数发生变化的监听器。
     */
    public static void registerMsgUnreadListener(@NonNull MsgUnreadListener listener) {
        // Listener registration is not gated, so it works before login and keeps working after
        // closeIM returns.
        IM.getInstance().registerMsgUnreadListener(listener);
    }


    /**
     * 注销 未读消息数变化监听器。
     */
    public static void unregisterMsgUnreadListener(@NonNull MsgUnreadListener listener) {
        IM.getInstance().unregisterMsgUnreadListener(listener);
    }


    /**
     * 手动同步未读数量。
     */
    public static void syncMsgUnreadCount(CallBackListener<Integer> callBackListener) {
        if (checkIsLoginWithLog("syncMsgUnreadCount invalid, because not login")) {
            IM.getInstance().syncMsgUnreadCount(callBackListener);
        }
    }


    /**
     * 清除指定会话的消息未读数。
     */
    public static void clearConvMsgUnreadCount(long convId, CallBackListener<BaseResponseInfo> callBackListener) {
        if (checkIsLoginWithLog("clearConvMsgUnreadCount invalid, because not login, convId = " + convId)) {
            // Clearing the unread count is done by marking the conversation read.
            IM.getInstance().markRead(convId, callBackListener);
        }
    }


    /**
     * 更新用户信息。
     * <p></p>
     * 如果本地数据库中不存在该id的用户，这会根据传入的userList来新增用户。
     * 如果本地已经存在该id的用户，这：<p>
     * 1.根据设计，如果存在该用户id时，最终只会更新user中的remark、customInfo字段。<p>
     * 2.如果本地userExtra没有remark，则使用传进来的user对象中的remark。<p>
     * <p>
     * eg：这个方法主要用于，单聊会话的备注名管理。
     *
     * @param userList 待更新的用户数据集合。
     */
    public static void insertUserList(@NonNull List<User> userList, CallBackListener<Boolean> callBackListener) {
        if (checkIsLoginWithLog("insertUserList invalid, because not login")) {
            IM.getInstance().insertUserList(userList, callBackListener);
        }
    }


    /**
     * 更新用户备注。
     * <p>
     * eg: 该方法用于接入方更新用户备注，即使接入方是整个sdk中的user表中没有该用户，但在 `user_extra` 表中有用户的备注信息。
     *
     * @param userId 用户id。
     * @param remark 需要更新的用户备注。
     */
    public static void updateUserRemark(@NonNull String userId, @Nullable String remark) {
        // A null callback is passed, so the result of the update is not reported.
        updateUserRemark(userId, remark, null);
    }


    /**
     * 更新用户备注。
     * <p>
     * eg: 该方法用于接入方更新用户备注，即使接入方是整个sdk中的user表中没有该用户，但在 `user_extra` 表中有用户的备注信息。
     *
     * @param userId 用户id。
     * @param remark 需要更新的用户备注。
     */
    public static void updateUserRemark(@NonNull String userId, @Nullable String remark, CallBackListener<Boolean> callBackListener) {
        if (checkIsLoginWithLog("updateUserRemark invalid, because not login, userId = " + userId)) {
            IM.getInstance().updateUserRemark(userId, remark, callBackListener);
        }
    }


    /**
     * <p>使用场景: 进入某会话界面时，还未向服务器拉消息，所以先直接查本地。</p>
     * 根据 conversationId 从db中拉取该会话的消息列表，并会校正 MsgUnreadCount 缓存。
     *
     * @param conversationId 需要拉取消息列表的会话id。
     * @param callback       异步回调。当拉取失败，或者已经是最后一页消息时，list将是空。
     */
    public static void fetchConvMsgList(long conversationId, CallBackListener<List<Msg>> callback) {
        if (checkIsLoginWithLog("fetchConvMsgList invalid, because not login, convId = " + conversationId)) {
            IM.getInstance().fetchConvMsgList(conversationId, callback);
        }
    }


    /**
     * 注册用户信息更新监听，当用户信息发生变化时，会回调该方法。
     */
    public static void registerUpdateConvUserInfoListener(UpdateConvUserInfoListener updateConvUserInfoListener) {
        // Not gated by login, like the other listener registrations.
        IM.getInstance().registerUpdateConvUserInfoListener(updateConvUserInfoListener);
    }


    /**
     * 注销 用户信息更新监听。
     */
    public static void unregisterUpdateConvUserInfoListener(UpdateConvUserInfoListener updateConvUserInfoListener) {
        IM.getInstance().unregisterUpdateConvUserInfoListener(updateConvUserInfoListener);
    }


    /**
     * 创建会话。
     * <p>
     * 在用户第一次进入与某用户的会话页时调用。这主要是为了从服务器生成可用的 conv id。
     *
     * @param convUserIdWithoutSelf 会话中不包括自己的其他全部用户id。
     * @param callback              异步回调
     */
    public static void createConv(List<String> convUserIdWithoutSelf, int convType, CallBackListener<ConvCreateBean> callback) {
        if (checkIsLoginWithLog("createConv invalid, because not login")) {
            IM.getInstance().createConv(convUserIdWithoutSelf, convType, callback);
        }
    }

    /**
     * 单聊、群聊的消息都需要使用该方法发送。
     *
     * @param convId   会话id
     * @param msg      消息
     * @param callback 异步回调
     */
    public static void sendMsg(long convId, @NonNull Msg msg, CallBackListener<Msg> callback) {
        if (checkIsLoginWithLog("sendMsg invalid, because not login")) {
            IM.getInstance().sendMsg(convId, msg, callback);
        }
    }

    /**
     * 删除指定会话。
     *
     * @param conversationId 需要删除的会话的id。
     * @param callBack       异步回调
     */
    public static void deleteConv(long conversationId, CallBackListener<Boolean> callBack) {
        if (checkIsLoginWithLog("deleteConv invalid, because not login")) {
            IM.getInstance().deleteConv(conversationId, callBack);
        }
    }

    /**
     * 使用用户id查询会话，并回调给接入方。
     *
     * @param userId   用户id
     * @param callBack 异步回调
     */
    public static void queryConvByUserId(String userId, CallBackListener<ConvBean> callBack) {
        if (checkIsLoginWithLog("queryConvByUserId invalid, because not login")) {
            IM.getInstance().queryConvByUserId(userId, callBack);
        }
    }

    /**
     * 查询用户的关注状态。
     *
     * @param userIdList 需要查询状态的 userId 集合
     */
    public static void queryFollowStatus(List<String> userIdList, CallBackListener<Map<String, Boolean>> callBack) {
        if (checkIsLoginWithLog("queryFollowStatus invalid, because not login")) {
            // This forwards to IM's searchFollowStatus.
            IM.getInstance().searchFollowStatus(userIdList, callBack);
        }
    }


    /**
     * 发出事件：消息撤回事件。
     */
    public static void withdrawMsg(Msg msg) {
        // There is no login check. The event reaches only subscribers registered on the default
        // EventBus at the time of posting.
        EventBus.getDefault().post(new WithdrawMsgEvent(msg));
    }

    /**
     * 查询用户的基本信息。
     *
     * @param userIdList 需要查询基本信息的 userId list。
     */
    public static void queryUsers(List<String> userIdList, CallBackListener<List<ShortUserInfo>> callBack) {
        if (checkIsLoginWithLog("queryUsers invalid, because not login")) {
            IM.getInstance().queryUsers(userIdList, callBack);
        }
    }


    /**
     * 设置关注/取关对方
     */
    public static void setFollowing(String targetUserId, int setFollow, CallBackListener<BaseResponseInfo> callBack) {
        if (checkIsLoginWithLog("setFollowing invalid, because not login")) {
            IM.getInstance().setFollowing(targetUserId, setFollow, callBack);
        }
    }


    /**
     * 查询指定的房源卡片消息。
     */
    public static void querySecondHandHouseCardMsg(long convId, String houseId, long startTime, long endTime, CallBackListener<List<Msg>> callBack) {
        if (checkIsLoginWithLog("querySecondHandHouseCardMsg invalid, because not login")) {
            IM.getInstance().querySecondHandHouseCardMsg(convId, houseId, startTime, endTime, callBack);
        }
    }


    /**
     * 使用该方法退出登录。
     */
    public static void closeIM() {
        // Teardown order: receiver first, then calls, then IM, and the flag last. Until the final
        // line, isLogin still reads true.
        ConnectivityChangeReceiverManager.getInstance().unInit();

        // 关闭之前，需要取消所有注册：音视频
        CallMgr.getInstance().logout();

        IM.getInstance().close();
        // The dependency fields are not cleared here; getMyInfo and the gated calls are stopped by
        // this flag alone.
        isLogin = false;
    }


    /**
     * 注册外部消息处理器。
     * <p>
     * 支持自定义消息的展示。
     *
     * @param msgType          消息类型
     * @param isShowInConvList 是否在会话列表中展示。
     */
    public static void registerMessageHandler(final int msgType, boolean isShowInConvList, boolean chatVisibility, @Size(min = 1) int priority, @NonNull IExternalMsgHandler msgHandler) {
        Objects.requireNonNull(msgHandler);
        // Everything except the null check is passed through unchanged. Priority is annotated with
        // a minimum of 1 but is not validated here.
        ExternalMsgHandlerManager.getInstance().registerHandler(msgType, isShowInConvList, chatVisibility, msgHandler, priority);
    }


    /**
     * 注册消息解析器
     */
    public static void registerChatMsgProcessor(IChatMsgProcessor processor) {
        // The delegate is created and handed to IM on the first registration and kept afterwards;
        // unregistering never clears it.
        if (sMsgCustomProcessorDelegate == null) {
            sMsgCustomProcessorDelegate = new MsgCustomProcessorDelegate();
            IM.getInstance().setMsgCustomProcessor(sMsgCustomProcessorDelegate);
        }

        sMsgCustomProcessorDelegate.registerMsgCustomProcessor(processor);
    }

    public static void unregisterChatMsgProcessor(IChatMsgProcessor processor) {
        // Before any registration there is nothing to remove, so this does nothing.
        if (sMsgCustomProcessorDelegate != null) {
            sMsgCustomProcessorDelegate.unregisterMsgCustomProcessor(processor);
        }
    }

    /**
     * 拨打电话
     */
    public static void makeCall(DialingRequestBean dialingRequestBean, String contactTelNumber) {
        // The call paths are not gated by isLogin; they depend only on CallMgr state.
        CallMgr.getInstance().makeCall(dialingRequestBean, contactTelNumber);
    }

    /**
     * 接听电话
     */
    public static void receiveCallFromPush(String fromImei, String sessionId, String uniqueId) {
        CallMgr.getInstance().receiveCallFromPush(fromImei, sessionId, uniqueId);
    }

    /**
     * 当前是否忙碌中
     */
    public static boolean isBusyCallState() {
        return CallMgr.getInstance().isBusyState();
    }

    private static final String TAG = "ChatUiSdk";

    
    private static MsgCustomProcessorDelegate sMsgCustomProcessorDelegate;

    /**
     * Fans one MsgCustomProcessor out to any number of IChatMsgProcessor instances, each picking
     * message types through handleMsg.
     */
    private static class MsgCustomProcessorDelegate implements MsgCustomProcessor {
        private List<IChatMsgProcessor> mPorcessors = new ArrayList<>();

        @Override
        public int customMsgDisplay(@NonNull Msg msg) {
            // Zero is the result when no registered processor claims the message type.
            int type = 0;
            // Every matching processor is called, in registration order, and the last match
            // decides the result, so order matters when types overlap.
            for (IChatMsgProcessor processor : mPorcessors) {
                if (processor.handleMsg(msg.getMsgType())) {
                    type = processor.customMsgDisplay(msg);
                }
            }

            return type;
        }

        @Override
        public List<Msg> processStatusMsg(@NonNull Msg msg) {
            // Stays null when no processor claims the type; otherwise the last matching
            // processor's list is returned.
            List<Msg> msgs = null;

            for (IChatMsgProcessor processor : mPorcessors) {
                if (processor.handleMsg(msg.getMsgType())) {
                    msgs = processor.processStatusMsg(msg);
                }
            }

            return msgs;
        }

        public void registerMsgCustomProcessor(IChatMsgProcessor processor) {
            // Duplicates are dropped by equals, so registering the same processor twice still
            // makes it run once per message.
            if (!mPorcessors.contains(processor)) {
                mPorcessors.add(processor);
            }
        }

        public void unregisterMsgCustomProcessor(IChatMsgProcessor processor) {
            mPorcessors.remove(processor);
        }
    }

}
