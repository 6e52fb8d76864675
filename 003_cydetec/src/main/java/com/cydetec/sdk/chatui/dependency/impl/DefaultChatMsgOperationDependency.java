/*
 * Handles taps and long-presses on chat messages. onMsgClick routes on the message type code to a
 * per-type handler, then reports the click to the statistics dependency. Most handlers parse the
 * message's JSON content into a bean and pass a URL or scheme to the jump dependency taken from
 * ChatUiSdk. A long-press builds MenuItem entries, each gated by a switchXxxMenu predicate, and
 * shows their labels in a MyAlertDialog. The chosen row index maps back to the matching MenuItem's
 * listener. Voice-call availability comes from the ChatFunctionCache entry keyed by the
 * conversation id.
 */
package com.cydetec.sdk.chatui.dependency.impl;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.bean.ChatImageBrowseBean;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.chat.ChatImageBrowseActivity;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionCache;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.chatui.conv.chat.emoticon.EmoticonManager;
import com.cydetec.sdk.chatui.conv.chat.emoticon.event.CollectEmoticonEvent;
import com.cydetec.sdk.chatui.dependency.IChatMsgOperationDependency;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.location.LocationBean;
import com.cydetec.sdk.chatui.location.LocationDetailMapActivity;
import com.cydetec.sdk.chatui.net.response.ChatFunctionInfo;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.chatui.voip.CallMgr;
import com.cydetec.sdk.chatui.voip.bean.AVVersionBean;
import com.cydetec.sdk.chatui.voip.bean.BizDataBean;
import com.cydetec.sdk.chatui.voip.bean.DialingRequestBean;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.bean.msg.CommonStaticImageTextCardBean;
import com.cydetec.sdk.im.bean.msg.FileMsgBean;
import com.cydetec.sdk.im.bean.msg.GifEmoticonMsgBean;
import com.cydetec.sdk.im.bean.msg.LocationMsgBean;
import com.cydetec.sdk.im.bean.msg.PublicCardMsgBean;
import com.cydetec.sdk.im.bean.msg.ScheduleCardBean;
import com.cydetec.sdk.im.bean.msg.SecondHandHouseCardBean;
import com.cydetec.sdk.im.bean.msg.SecretCardMsgBean;
import com.cydetec.sdk.im.bean.msg.UniversalCardMsgBean;
import com.cydetec.sdk.im.bean.msg.UrlCardBean;
import com.cydetec.sdk.im.bean.msg.VideoMsgBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds no instance state, only constants, so every decision is made from the Msg, ConvBean and
 * SDK singletons reached at call time. The protected handlers and switchXxxMenu predicates are the
 * points a subclass overrides to change behaviour for one message type.
 */
public class DefaultChatMsgOperationDependency implements IChatMsgOperationDependency {

    /**
     * Log tag used by the emoticon-collect callbacks and by the tel-link error path.
     */
    private static final String TAG = "DefaultChatMsgOperationDependency";

    /**
     * 最大可撤回时长
     */
    public static final int MAX_WITHDRAW_INTERVAL = 120 * 1000;

    /**
     * 点击了某条msg, 这里只是做一些统一性的处理, 不直接处理业务
     */
    @Override
    public void onMsgClick(@NonNull Context context, @NonNull ConvBean convBean, @NonNull Msg msg, @NonNull View view) {
        // Any type code not listed falls to the default branch and opens nothing, but it still
        // reaches the statistics call after the switch.
        switch (msg.getMsgType()) {
            // 房源卡片消息
            case 1:
                onSecondHandHouseCardMsgClicked(context, convBean, msg);
                break;
            // 房源卡片线上带看
            case 2:
                onSecondHandHouseOnlineDaikanCardMsgClicked(context, convBean, msg);
                break;
            // 房源卡片入室带看
            case 3:
                // This card type is gated on the call manager: while a call is busy the user only
                // gets a toast, and the card handler is not reached.
                if (!CallMgr.getInstance().isBusyState()) {
                    onSecondHandHouseRushiDaikanCardMsgClicked(context, convBean, msg);
                } else {
                    ToastUtil.toast(context, R.string.chatui_voice_call_dialing_not_allow);
                }
                break;
            // 楼盘卡片消息
            case 6:
                onNewHouseCardMsgClicked(context, convBean, msg);
                break;
            // 社区卡片消息
            case 7:
                onCommunityCardMsgClicked(context, convBean, msg);
                break;
            // 我的日程卡片消息
            case 5:
                onScheduleCardMsgClicked(context, convBean, msg);
                break;
            // 文件
            case -6:
                onFileMsgClicked(context, convBean, msg);
                break;
            case -8:
                onVideoMsgClicked(context, convBean, msg);
                break;
            // 地址卡片
            case -9:
                onLocationMsgClicked(context, convBean, msg);
                break;
            case 99:
                onUrlCardMsgClicked(context, convBean, msg);
                break;
            case 125:
                onCommonStaticImageTextCardClicked(context, convBean, msg);
                break;
            case 310:
                onPublicCardMsgClicked(context, convBean, msg);
                break;
            case 320:
                onSecretCardMsgClicked(context, convBean, msg);
                break;
            case 126:
                onVoiceCallMsgClicked(context, convBean, msg);
                break;
            case 330:
                onUniversalCardMsgClicked(context, convBean, msg);
                break;
            case 331:
                onStaticUniversalCardMsgClicked(context, convBean, msg);
                break;
            default:
                break;
        }
        // Runs after every branch, including the default and the empty handlers, so each click is
        // counted whether or not anything opened.
        ChatUiSdk.getChatStatisticalAnalysisDependency().onMsgItemClickEvent(msg, convBean);
    }

    private void onVoiceCallMsgClicked(@NonNull Context context, @NonNull ConvBean convBean, @NonNull Msg msg) {
        // The NonNull annotations are not enforced at runtime, so the explicit null check still
        // stops the handler on null input.
        if (context == null || convBean == null || msg == null) {
            return;
        }
        // While a call is already busy, makeCall is called with two nulls and the method returns
        // before the conversation's functions are checked.
        if (CallMgr.getInstance().isBusyState()) {
            CallMgr.getInstance().makeCall(null, null);
            return;
        }
        // A new dial is built only when the conversation's cached function list has a scheme entry
        // whose path is /voicecall.
        if (onCanVoiceCall(context, convBean)) {
            // Name, avatar and ucid of the other side come from the conversation bean and fill the
            // dialing request below.
            ShortUserInfo peerInfo = ConvUiHelper.getPeerInfo(convBean);
            //拨打语音时传递一个关键词,为"im_plus_menu"
            Map extInfoMap = new HashMap();
            // The raw Map carries a single "port" entry marking that the call was started from
            // this message.
            extInfoMap.put("port", "im_plus_menu");
            // The AV library version is wrapped in an AVVersionBean only when the RTC dependency
            // returns one, otherwise null is passed. The caller id is the current user's userId,
            // and an empty BizDataBean is attached.
            DialingRequestBean dialingRequestBean = new DialingRequestBean(
                    ChatUiSdk.getChatRtcDependency().getAVLibVersion() == null ? null : new AVVersionBean(
                            ChatUiSdk.getChatRtcDependency().getAVLibVersion()), ChatUiSdk.getMyInfo().userId,
                    peerInfo.ucid, peerInfo.avatar, peerInfo.name, extInfoMap, new BizDataBean());
            // The second argument is always null on this path.
            CallMgr.getInstance().makeCall(dialingRequestBean, null);
        }
    }

    private boolean onCanVoiceCall(@NonNull Context context, @NonNull ConvBean convBean) {
        // Starts false, so a conversation with no cache entry, or one with no scheme items, cannot
        // voice-call.
        boolean enable = false;
        // The cache is keyed by the conversation id written as a decimal string, for example
        // convId 1024 looks up "1024".
        String convKey = Long.toString(convBean.convId);
        ChatFunctionInfo chatFunctionInfo = ChatFunctionCache.get().get(convKey);
        if (chatFunctionInfo != null) {
            List<ChatFunctionItem> functionItems = chatFunctionInfo.funcList;
            // Every item is visited and each scheme item can overwrite enable, so the result
            // depends on the last scheme item that sets it.
            for (ChatFunctionItem functionItem : functionItems) {
                // Only items of the scheme function type are looked at; the others cannot change
                // the result.
                if (functionItem.funcType != ChatFunctionItem.FUNCTION_TYPE_SCHEME) {
                    continue;
                }
                // Uri.parse accepts any string, so scheme, host and path are read from the parsed
                // form rather than by string matching.
                Uri uri = Uri.parse(functionItem.url);
                // A missing scheme, or one not starting with "cydetec", sets enable to false.
                if (uri.getScheme() == null || !uri.getScheme().startsWith("cydetec")) {
                    enable = false;
                }
                // A blank host also sets enable to false.
                if (StringUtil.isBlanks(uri.getHost())) {
                    enable = false;
                }
                // The path test runs after the scheme and host tests, so it wins for the same
                // item. An item with a blank host but path /voicecall ends with enable true. A
                // later scheme item with a null scheme turns it back to false.
                if (TextUtils.equals(uri.getPath(), "/voicecall")) {
                    enable = true;
                }
            }
        }
        // Callers only dial when this returns true.
        return enable;
    }

    /**
     * 地址卡片
     *
     * @param context  上下文
     * @param convBean 会话相关的信息，对端
     * @param msg      被点击的消息
     */
    protected void onLocationMsgClicked(@NonNull Context context, @NonNull ConvBean convBean, @NonNull Msg msg) {
        // The network check comes first, so without a connection the toast is shown even before
        // the null check.
        if (!NetworkUtil.isConnected(context)) {
            ToastUtil.toast(context, R.string.chatui_chat_top_bar_no_network_tip);
            return;
        }
        if (context == null || convBean == null || msg == null) {
            return;
        }
        // Content that does not parse into a LocationMsgBean yields null, and the tap then does
        // nothing.
        LocationMsgBean locationMsgBean = JsonTools.fromJson(msg.getMsgContent(), LocationMsgBean.class);
        if (locationMsgBean == null) {
            return;
        }
        // The message fields are copied into the map screen's own bean; note lon in the message
        // becomes lng here.
        LocationBean locationBean = new LocationBean();
        locationBean.name = locationMsgBean.name;
        locationBean.address = locationMsgBean.address;
        locationBean.city = locationMsgBean.city;
        locationBean.province = locationMsgBean.province;
        locationBean.district = locationMsgBean.district;
        locationBean.lng = locationMsgBean.lon;
        locationBean.lat = locationMsgBean.lat;
        // The level is passed beside the bean into the map activity's extras, not inside it.
        Bundle bundle = LocationDetailMapActivity.buildIntentExtras(locationMsgBean.level, locationBean);
        Intent intent = new Intent(context, LocationDetailMapActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 视频消息
     *
     * @param context  上下文
     * @param convBean 会话相关的信息，对端
     * @param msg      被点击的消息
     */
    protected void onVideoMsgClicked(@NonNull Context context, @NonNull ConvBean convBean, @NonNull Msg msg) {
        if (context == null || convBean == null || msg == null) {
            return;
        }
        // The video screen gets the whole parsed bean, not just the URL.
        VideoMsgBean videoMsgBean = JsonTools.fromJson(msg.getMsgContent(), VideoMsgBean.class);
        if (videoMsgBean == null) {
            return;
        }
        // Both the video URL and its thumbnail URL are required. switchTranspondMenu uses the same
        // rule for forwarding type -8.
        if (TextUtils.isEmpty(videoMsgBean.url) || TextUtils.isEmpty(videoMsgBean.thumbnail_url)) {
            return;
        }

        // Opening the player is left to the host app's jump dependency.
        ChatUiSdk.getChatJumpActivityDependency().jumpToVideoPlayActivity(context, videoMsgBean);
    }

    /**
     * 点击策略文章
     *
     * @param context  上下文
     * @param convBean 会话相关的信息，对端
     * @param msg      被点击的消息
     */
    private void onCommonStaticImageTextCardClicked(@NonNull Context context, @NonNull ConvBean convBean, @NonNull Msg msg) {
        if (context == null || convBean == null || msg == null) {
            return;
        }
        // The card carries both a scheme and a URL; both go to the strategy screen with a null
        // title.
        CommonStaticImageTextCardBean cardBean = JsonTools.fromJson(msg.getMsgContent(), CommonStaticImageTextCardBean.class);
        if (cardBean == null) {
            return;
        }
        // Choosing between click_scheme and click_url is left to jumpToStrategyActivity.
        ChatUiSdk.getChatJumpActivityDependency().jumpToStrategyActivity(context, cardBean.click_scheme, null, cardBean.click_url);
    }

    /**
     * 通用卡片
     *
     * @param context  上下文
     * @param convBean 会话相关的信息，对端
     * @param msg      被点击的消息
     */
    protected void onStaticUniversalCardMsgClicked(@NonNull Context context, @NonNull ConvBean convBean, @NonNull Msg msg) {
        if (context == null || convBean == null || msg == null) {
            return;
        }
        // For this type the message content is the card JSON itself, unlike type 330 which wraps
        // it.
        UniversalCardBean cardBean = JsonTools.fromJson(msg.getMsgContent(), UniversalCardBean.class);
        if (cardBean == null) {
            return;
        }
        // The native scheme is tried first. If it is empty, or jumpToSchemeActivity returns false,
        // control falls through to the web scheme.
        if (TextUtils.isEmpty(cardBean.nativeScheme) == false &&
                ChatUiSdk.getChatJumpActivityDependency().jumpToSchemeActivity(context, cardBean.nativeScheme)) {
            return;
        }
        // The web fallback opens with an empty title; when both schemes are empty nothing opens.
        if (TextUtils.isEmpty(cardBean.webScheme) == false) {
            ChatUiSdk.getChatJumpActivityDependency().jumpToCommonWebActivity(context, "", cardBean.webScheme);
            return;
        }
    }

    /**
     * 通用卡片
     *
     * @param context  上下文
     * @param convBean 会话相关的信息，对端
     * @param msg      被点击的消息
     */
    protected void onUniversalCardMsgClicked(@NonNull Context context, @NonNull ConvBean convBean, @NonNull Msg msg) {
        if (context == null || convBean == null || msg == null) {
            return;
        }
        // The outer bean only carries cardData, which is itself a JSON string parsed a second time
        // below.
        UniversalCardMsgBean cardMsgBean = JsonTools.fromJson(msg.getMsgContent(), UniversalCardMsgBean.class);
        if (cardMsgBean == null) {
            return;
        }
        // A failure at either parse level stops the tap silently.
        UniversalCardBean cardBean = JsonTools.fromJson(cardMsgBean.cardData, UniversalCardBean.class);
        if (cardBean == null) {
            return;
        }
        // Same native-then-web order as the static card: a true return from the scheme jump ends
        // the method.
        if (TextUtils.isEmpty(cardBean.nativeScheme) == false &&
                ChatUiSdk.getChatJumpActivityDependency().jumpToSchemeActivity(context, cardBean.nativeScheme)) {
            return;
        }
        if (TextUtils.isEmpty(cardBean.webScheme) == false) {
            ChatUiSdk.getChatJumpActivityDependency().jumpToCommonWebActivity(context, "", cardBean.webScheme);
            return;
        }
    }

    /**
     * 文件卡片消息
     *
     * @param context  上下文
     * @param convBean 会话相关的信息，对端
     * @param msg      被点击的消息
     */
    protected void onFileMsgClicked(@NonNull Context context, @NonNull ConvBean convBean, @NonNull Msg msg) {
        // The parsed file bean gives both the page title (the file name) and the preview URL.
        FileMsgBean fileMsgBean = JsonTools.fromJson(msg.getMsgContent(), FileMsgBean.class);
        if (fileMsgBean == null) {
            return;
        }
        // Files without a preview URL do nothing on tap; no download path is tried.
        if (TextUtils.isEmpty(fileMsgBean.previewUrl)) {
            return;
        }
        ChatUiSdk.getChatJumpActivityDependency().jumpToCommonWebActivity(context, fileMsgBean.name, fileMsgBean.previewUrl);
    }

    /**
     * 房源卡片消息线上带看
     *
     * @param context  上下文
     * @param convBean 会话相关的信息，对端
     * @param msg      被点击的消息
     */
    protected void onSecondHandHouseOnlineDaikanCardMsgClicked(@NonNull Context context, @NonNull ConvBean convBean,
                                                               @NonNull Msg msg) {
        // The online-viewing card opens its schemeUrl in the VR web activity.
        SecondHandHouseCardBean secondHandHouseCardBean = JsonTools.fromJson(msg.getMsgContent(),
                SecondHandHouseCardBean.class);
        if (secondHandHouseCardBean == null) {
            return;
        }
        if (TextUtils.isEmpty(secondHandHouseCardBean.schemeUrl)) {
            return;
        }
        // An empty schemeUrl returns above, so only non-empty values get here.
        ChatUiSdk.getChatJumpActivityDependency().jumpToVRWebActivity(context, secondHandHouseCardBean.schemeUrl);
    }

    /**
     * 房源卡片消息入室带看
     *
     * @param context  上下文
     * @param convBean 会话相关的信息，对端
     * @param msg      被点击的消息
     */
    protected void onSecondHandHouseRushiDaikanCardMsgClicked(@NonNull Context context, @NonNull ConvBean convBean,
                                                              @NonNull Msg msg) {
        // Same flow as the online-viewing card, but onMsgClick only reaches it when no call is
        // busy.
        SecondHandHouseCardBean secondHandHouseCardBean = JsonTools.fromJson(msg.getMsgContent(),
                SecondHandHouseCardBean.class);
        if (secondHandHouseCardBean == null) {
            return;
        }
        if (TextUtils.isEmpty(secondHandHouseCardBean.schemeUrl)) {
            return;
        }
        ChatUiSdk.getChatJumpActivityDependency().jumpToVRWebActivity(context, secondHandHouseCardBean.schemeUrl);
    }

    /**
     * 房源卡片消息
     *
     * @param context  上下文
     * @param convBean 会话相关的信息，对端
     * @param msg      被点击的消息
     */
    protected void onSecondHandHouseCardMsgClicked(@NonNull Context context, @NonNull ConvBean convBean,
                                                   @NonNull Msg msg) {
        //不处理
    }

    /**
     * 日程消息
     *
     * @param context  上下文
     * @param convBean 会话相关的信息，对端
     * @param msg      被点击的消息
     */
    protected void onScheduleCardMsgClicked(@NonNull Context context, @NonNull ConvBean convBean,
                                            @NonNull Msg msg) {
        // The schedule title becomes the web page title and shareUrl is the page loaded.
        ScheduleCardBean scheduleBean = JsonTools.fromJson(msg.getMsgContent(),
                ScheduleCardBean.class);
        if (scheduleBean == null) {
            return;
        }
        if (TextUtils.isEmpty(scheduleBean.shareUrl)) {
            return;
        }
        // Reached only when shareUrl is non-empty.
        ChatUiSdk.getChatJumpActivityDependency().jumpToCommonWebActivity(context, scheduleBean.title, scheduleBean.shareUrl);
    }

    /**
     * url卡片
     *
     * @param context  上下文
     * @param convBean 会话相关的信息，对端
     * @param msg      被点击的消息
     */
    protected void onUrlCardMsgClicked(@NonNull Context context, @NonNull ConvBean convBean,
                                       @NonNull Msg msg) {
        // A URL card opens its url in the common web activity with its own title.
        UrlCardBean urlBeanMsg = JsonTools.fromJson(msg.getMsgContent(),
                UrlCardBean.class);
        if (urlBeanMsg == null) {
            return;
        }
        // Cards without a url do nothing on tap.
        if (TextUtils.isEmpty(urlBeanMsg.url)) {
            return;
        }
        ChatUiSdk.getChatJumpActivityDependency().jumpToCommonWebActivity(context, urlBeanMsg.title, urlBeanMsg.url);
    }

    /**
     * 楼盘卡片消息
     *
     * @param context  上下文
     * @param convBean 会话相关的信息，对端
     * @param msg      被点击的消息
     */
    protected void onNewHouseCardMsgClicked(@NonNull Context context, @NonNull ConvBean convBean,
                                            @NonNull Msg msg) {

    }

    /**
     * 社区卡片消息
     *
     * @param context  上下文
     * @param convBean 会话相关的信息，对端
     * @param msg      被点击的消息
     */
    protected void onCommunityCardMsgClicked(@NonNull Context context, @NonNull ConvBean convBean,
                                             @NonNull Msg msg) {

    }

    /**
     * 点击关怀卡片
     *
     * @param context  上下文
     * @param convBean 会话相关的信息，对端
     * @param msg      被点击的消息
     */
    protected void onPublicCardMsgClicked(@NonNull Context context, @NonNull ConvBean convBean,
                                          @NonNull Msg msg) {
        // Content that parses is passed on even with an empty url, because jumpToStrategyActivity
        // gets the scheme as well. The same target is used for type 125.
        PublicCardMsgBean publicCardMsgBean = JsonTools.fromJson(msg.getMsgContent(), PublicCardMsgBean.class);
        if (publicCardMsgBean == null) {
            return;
        }
        // The card's title is passed here, unlike the type 125 handler, which passes null.
        ChatUiSdk.getChatJumpActivityDependency().jumpToStrategyActivity(context, publicCardMsgBean.scheme,
                publicCardMsgBean.title, publicCardMsgBean.url);
    }

    /**
     * 私密卡片消息
     *
     * @param context  上下文
     * @param convBean 会话相关的信息，对端
     * @param msg      被点击的消息
     */
    protected void onSecretCardMsgClicked(@NonNull Context context, @NonNull ConvBean convBean,
                                          @NonNull Msg msg) {
        // A secret card opens its url with a null title; an empty url does nothing.
        SecretCardMsgBean secretCardMsgBean = JsonTools.fromJson(msg.getMsgContent(), SecretCardMsgBean.class);
        if (secretCardMsgBean == null) {
            return;
        }
        if (TextUtils.isEmpty(secretCardMsgBean.url)) {
            return;
        }
        // The web activity receives only the URL; the rest of the secret card bean is not used.
        ChatUiSdk.getChatJumpActivityDependency().jumpToCommonWebActivity(context, null, secretCardMsgBean.url);

    }

    /**
     * 弹出支持的菜单列表
     * 这里需要初始化好多menu
     */
    @Override
    public void onMsgLongClick(@NonNull Context activityContext, @NonNull ConvBean convBean, @NonNull Msg msg, @NonNull View view) {
        // Menus depend on the message's type, status, sender and age at the moment of the
        // long-press.
        List<MenuItem> menus = buildMsgMenus(activityContext, convBean, msg);
        // When no predicate allows any entry, no dialog is shown at all.
        if (CollectionUtil.isEmpty(menus)) {
            return;
        }
        // 显示菜单
        showMenus(activityContext, menus, view);
    }

    protected List<MenuItem> buildMsgMenus(@NonNull Context activityContext, @NonNull ConvBean convBean, @NonNull Msg msg) {
        // The order of the adds below is the order of rows in the dialog: copy, withdraw, forward,
        // useful expressions, collect emoticon.
        List<MenuItem> menus = new ArrayList<>();
        // 复制
        if (switchCopyMenu(msg)) {
            menus.add(buildCopyMenu(activityContext, convBean, msg));
        }
        // 撤回
        if (switchWithdrawMenu(msg)) {
            menus.add(buildWithdrawMenu(activityContext, convBean, msg));
        }
        // 转发
        if (switchTranspondMenu(msg)) {
            menus.add(buildTranspondMenu(activityContext, convBean, msg));
        }
        // In this class switchUsefulExpressionsMenu returns false, so the null from
        // buildUsefulExpressionsMenu is never added.
        if (switchUsefulExpressionsMenu(msg)) {
            menus.add(buildUsefulExpressionsMenu(activityContext, convBean, msg));
        }
        if (switchCollectEmotionMenu(msg)) {
            menus.add(buildCollectEmotiondMenu(activityContext, convBean, msg));
        }
        return menus;
    }

    protected MenuItem buildCopyMenu(@NonNull Context activityContext, @NonNull ConvBean convBean, @NonNull Msg msg) {
        // Each MenuItem pairs a string resource id for the label with the listener run when its
        // row is picked.
        MenuItem menu = new MenuItem();
        menu.menu = R.string.chatui_menu_copy;
        menu.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // When the analytics bridge returns 1 the click is not handled further; the same
                // check is at the top of every listener here.
                if (AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i) == 1) {
                    return;
                }
                // API 11 and up use the content ClipboardManager, older devices the text one; both
                // store the raw message content string.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboard = (ClipboardManager) activityContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(msg.getMsgContent());
                } else {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) activityContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(msg.getMsgContent());
                }

                // The toast confirms the copy on both branches.
                ToastUtil.toast(activityContext, R.string.chatui_copy_success);
            }
        };
        return menu;
    }

    protected MenuItem buildWithdrawMenu(@NonNull Context activityContext, @NonNull ConvBean convBean, @NonNull Msg msg) {
        MenuItem menu = new MenuItem();
        menu.menu = R.string.chatui_menu_withdraw;
        menu.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i) == 1) {
                    return;
                }
                // The age and sender checks ran only when the menu was built, so a dialog left
                // open past the limit still sends the withdraw.
                ChatUiSdk.withdrawMsg(msg);
            }
        };
        return menu;
    }

    /**
     * 转发
     */
    protected MenuItem buildTranspondMenu(@NonNull Context activityContext, @NonNull ConvBean convBean, @NonNull Msg msg) {
        MenuItem menu = new MenuItem();
        menu.menu = R.string.chatui_menu_transpond;
        menu.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i) == 1) {
                    return;
                }
                // Locals are used so the public card branch can replace both the type and the
                // content before forwarding.
                int msgType = msg.getMsgType();
                String msgContent = msg.getMsgContent();

                // 关怀类型转发出去，统一按照 URL Card 处理
                if (310 == msgType) {
                    // A public card is forwarded as a URL card, type 99, built from its fields.
                    msgType = 99;
                    PublicCardMsgBean publicCardMsgBean = JsonTools.fromJson(msgContent, PublicCardMsgBean.class);
                    if (publicCardMsgBean == null) {
                        // If the public card content does not parse, the forward is dropped before
                        // any screen opens.
                        return;
                    }

                    UrlCardBean urlCardBean = new UrlCardBean();
                    urlCardBean.title = publicCardMsgBean.title;
                    urlCardBean.content = publicCardMsgBean.content;
                    // The cover is the first image when there is one: images null gives null, an
                    // empty array gives null, and an array of two URLs gives the first.
                    urlCardBean.coverUrl = publicCardMsgBean.images == null ? null : publicCardMsgBean.images.length > 0 ? publicCardMsgBean.images[0] : null;
                    urlCardBean.url = publicCardMsgBean.url;

                    // The rebuilt card is serialized back to JSON so the forward screen gets
                    // content that matches type 99.
                    msgContent = JsonTools.toJson(urlCardBean);
                }

                // Other types reach the forward screen with their original type and content
                // unchanged.
                ChatUiSdk.getChatJumpActivityDependency().jumpToReplayActivity(activityContext, msgType, msgContent);
            }
        };
        return menu;
    }

    /**
     * 常用表情
     */
    protected MenuItem buildUsefulExpressionsMenu(@NonNull Context activityContext, @NonNull ConvBean convBean, @NonNull Msg msg) {
        // Returns no item; subclasses that enable the useful expressions menu must override this
        // as well.
        return null;
    }

    /**
     * 收藏表情
     */
    protected MenuItem buildCollectEmotiondMenu(@NonNull Context activityContext, @NonNull ConvBean convBean, @NonNull Msg msg) {
        MenuItem menu = new MenuItem();
        menu.menu = R.string.chatui_chat_collect_emotion;
        menu.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i) == 1) {
                    return;
                }
                // The emoticon id from the message content is what gets collected.
                GifEmoticonMsgBean gifEmoticonMsgBean = MsgContentUtils.getGifEmoticonMsgBean(msg);
                // The result arrives through the callback, not inside the dialog click.
                EmoticonManager.getInstance().collectEmotion(gifEmoticonMsgBean.emoticonId, new CallBackListener<GifEmoticonMsgBean>() {
                    @Override
                    public void onResponse(GifEmoticonMsgBean response) {
                        Logg.i(TAG, "collectEmotion success");
                        // On success other components are told through the default EventBus, using
                        // the emoticon id from the response.
                        EventBus.getDefault().post(new CollectEmoticonEvent(response.emoticonId));
                    }

                    @Override
                    public void onError(IMException e) {
                        // A failure is only logged; the user gets no toast.
                        Logg.e(TAG, "collectEmotion error");
                    }
                });
            }
        };
        return menu;
    }

    /**
     * 弹出menu
     */
    protected void showMenus(Context activityContext, @NonNull final List<MenuItem> menus, View itemView) {
        // Labels are resolved from each item's string resource id, index by index in list order.
        CharSequence[] items = new CharSequence[menus.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = activityContext.getString(menus.get(i).menu);
        }
        // The dialog shows the alert prompt icon with one row per menu item.
        new MyAlertDialog(activityContext)
                .setIcon(R.drawable.chatui_common_icon_alert_prompt)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Rows also go through the analytics bridge before any item's own listener
                        // runs.
                        if (AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i) == 1) {
                            return;
                        }
                        // Row i maps to menus.get(i) because the labels were built from the same
                        // list in the same order; the item's listener then does the same bridge
                        // check.
                        menus.get(i).onClickListener.onClick(dialogInterface, i);
                    }
                })
                .show();
    }

    /**
     * 是否支持转发,
     *
     * @param msg 不同的消息可能支持的转发类型不同, 该方法交给子类实现
     */
    protected boolean switchTranspondMenu(Msg msg) {
        // Messages with status 4, 6 or 1 can never be forwarded, whatever their type.
        int status = msg.getStatus();
        if (status == 4 || status == 6 || status == 1) {
            return false;
        }

        // The listed type codes are always forwardable; -1 and 105 are also the only types that
        // allow copy.
        switch (msg.getMsgType()) {
            // 卡片类型(房源/楼盘/社区/日程/附件/地址/url/关怀等)
            case 1:
            case 6:
            case 7:
            case 5:
            case -6:
            case -2:
            case 122:
            case 310:
            case -9:
            case 99:
                return true;
            case -1:
            case 105:
                return true;
            case -8:
                // A video is forwardable only when its content parses and has both a URL and a
                // thumbnail URL.
                VideoMsgBean videoMsgBean = JsonTools.fromJson(msg.getMsgContent(), VideoMsgBean.class);
                if (videoMsgBean == null) {
                    return false;
                }
                if (TextUtils.isEmpty(videoMsgBean.url) || TextUtils.isEmpty(videoMsgBean.thumbnail_url)) {
                    return false;
                }
                return true;
            // A wrapped universal card is forwardable only when both parse levels succeed and its
            // forwardable flag is set.
            case 330:
                UniversalCardMsgBean cardMsgBean = JsonTools.fromJson(msg.getMsgContent(), UniversalCardMsgBean.class);
                if (cardMsgBean == null) {
                    return false;
                }
                UniversalCardBean cardBean = JsonTools.fromJson(cardMsgBean.cardData, UniversalCardBean.class);
                if (cardBean == null) {
                    return false;
                }
                return cardBean.forwardable;
            case 331:
                // For the unwrapped card type the flag is read straight from the content.
                UniversalCardBean cardBean2 = JsonTools.fromJson(msg.getMsgContent(), UniversalCardBean.class);
                if (cardBean2 == null) {
                    return false;
                }
                return cardBean2.forwardable;
            default:
                return false;
        }
    }

    /**
     * Only these two type codes get the copy entry.
     */
    protected boolean switchCopyMenu(Msg msg) {
        switch (msg.getMsgType()) {
            case -1:
                return true;
            case 105:
                return true;
            default:
                return false;
        }
    }

    protected boolean switchWithdrawMenu(Msg msg) {
        // Read before the checks, but only used in the sender comparison below.
        MyInfoBean myInfoBean = ChatUiSdk.getMyInfo();

        // 撤回最大时间限制
        long interval = System.currentTimeMillis() - msg.getSendTime();
        // The limit is 120,000 ms. A message sent 90,000 ms ago passes; one sent 150,000 ms ago
        // gets no withdraw entry. A send time later than now gives a negative interval, which also
        // passes.
        if (interval > MAX_WITHDRAW_INTERVAL) {
            return false;
        }
        // Only messages sent by the current user can be withdrawn; with no user info nothing can.
        if (myInfoBean == null || TextUtils.equals(msg.getMsgFrom(), myInfoBean.userId) == false) {
            return false;
        }

        // The listed type codes are never withdrawable. The universal card types decide from their
        // withdraw flag; any other type is allowed.
        switch (msg.getMsgType()) {
            case -3:
            case 0:
            case 122:
            case 160:
            case 161:
            case 162:
            case 163:
            case 164:
            case 211:
            case 310:
            case 320:
            case 600:
            case 800:
            case 802:
            case 999:
                return false;
            case 330:
                // As with forwarding, both parse levels must succeed before the card's withdraw
                // flag is read.
                UniversalCardMsgBean cardMsgBean = JsonTools.fromJson(msg.getMsgContent(), UniversalCardMsgBean.class);
                if (cardMsgBean == null) {
                    return false;
                }
                UniversalCardBean cardBean = JsonTools.fromJson(cardMsgBean.cardData, UniversalCardBean.class);
                if (cardBean == null) {
                    return false;
                }
                return cardBean.withdraw;
            case 331:
                UniversalCardBean cardBean2 = JsonTools.fromJson(msg.getMsgContent(), UniversalCardBean.class);
                if (cardBean2 == null) {
                    return false;
                }
                return cardBean2.withdraw;
            default:
                // 其他消息默认都可以撤回
                return true;
        }
    }

    protected boolean switchUsefulExpressionsMenu(Msg msg) {
        // The useful expressions entry is off here; a subclass enables it by overriding this and
        // buildUsefulExpressionsMenu.
        return false;
    }

    /**
     * 小表情是否可以收藏到大表情
     */
    protected boolean switchCollectEmotionMenu(Msg msg) {
        // Only type 109 messages can offer collecting.
        if (msg.getMsgType() != 109) {
            return false;
        }
        GifEmoticonMsgBean gifEmoticonMsgBean = MsgContentUtils.getGifEmoticonMsgBean(msg);
        // A non-zero bag id means the emoticon already belongs to a bag, so it is not offered.
        if (gifEmoticonMsgBean.emoticonBagId != 0) {
            return false;
        }
        // The emoticon must not already be in the custom list; if emoticonId 42 is there, the
        // entry is hidden.
        List<GifEmoticonManageBean> gifEmotions = EmoticonManager.getInstance().getCustomList();
        for (GifEmoticonManageBean gifManage : gifEmotions) {
            if (gifManage.id == gifEmoticonMsgBean.emoticonId) {
                return false;
            }
        }
        // Reached only after every custom entry has been compared against this emoticon id.
        return true;
    }

    /**
     * 被单击了图片, 可以做些预览等操作
     *
     * @param activityContext 上下文
     * @param convBean        会话相关的信息，对端
     * @param msg             被点击的消息
     */
    @Override
    public void onImageMsgClick(@NonNull Context activityContext, @NonNull ConvBean convBean,
                                @NonNull Msg msg, @NonNull View itemView, @NonNull List<ChatImageBrowseBean> chatImageBrowseBeanList,
                                int clickIndex) {
        // Here the click is reported before the jump, while onMsgClick reports after its handler.
        ChatUiSdk.getChatStatisticalAnalysisDependency().onMsgItemClickEvent(msg, convBean);
        // The browse screen gets the whole image list plus the tapped index as its start position.
        Bundle bundle = ChatImageBrowseActivity.buildIntentExtras(chatImageBrowseBeanList, clickIndex);
        ChatUiSdk.getChatJumpActivityDependency().jumpToChatImageBrowseActivity(activityContext, bundle);
    }

    @Override
    public void onUrlClick(@NonNull Context activityContext, String linkUrl) {
        // Links in text open in the common web activity with a null title.
        ChatUiSdk.getChatJumpActivityDependency().jumpToCommonWebActivity(activityContext, null, linkUrl);
    }

    @Override
    public void onTelLinkClick(@NonNull Context activityContext, String telLink) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call
            // itself.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse(telLink);
            intent.setData(data);
            activityContext.startActivity(intent);
        } catch (Exception e) {
            // Any exception from parsing or starting the activity, such as having no dialer, is
            // logged and swallowed, so the tap just does nothing.
            Logg.e(TAG, "onTelLinkClick error", e);
        }
    }
}
