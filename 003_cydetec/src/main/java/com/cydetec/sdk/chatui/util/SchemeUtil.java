/*
 * Turns a tapped URL string from the chat UI into an in-app action. handUrlSchemeClick first
 * offers the URL to interceptUrlSchemeInSDK, which maps recognised schemes, hosts and paths to
 * event-bus posts, chat-screen jumps or background requests. Anything not consumed there goes to
 * the web page or the generic scheme jump through ChatUiSdk's jump dependency. Two paths start
 * network calls: requestCardServer refreshes stored card configs and may feed a returned action
 * back into handUrlSchemeClick, and sendActionServer posts an action and toasts failures.
 * parseOther is a separate entry keyed by an integer type, and the class keeps no state of its
 * own.
 */
package com.cydetec.sdk.chatui.util;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.conv.chat.chatintent.IChatFragmentErtrasBuilderActions;
import com.cydetec.sdk.chatui.conv.chat.event.AmplifyConcelEvent;
import com.cydetec.sdk.chatui.conv.chat.event.CommunityEvent;
import com.cydetec.sdk.chatui.conv.chat.event.OpenSendLocationEvent;
import com.cydetec.sdk.chatui.conv.chat.event.PhoneCallEvent;
import com.cydetec.sdk.chatui.conv.chat.event.ReportUserEvent;
import com.cydetec.sdk.chatui.conv.chat.event.SendTextToCurrentConvEvent;
import com.cydetec.sdk.chatui.conv.chat.event.SendTextToCurrentConvInputBoxEvent;
import com.cydetec.sdk.chatui.conv.chat.event.ShieldUserEvent;
import com.cydetec.sdk.chatui.conv.chat.event.VoiceCallEvent;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.net.api.BizActionApi;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.bean.msg.UniversalCardMsgBean;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.db.table.MsgCardConfig;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.util.IMExecutor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class SchemeUtil {

    /**
     * Compared by prefix, not equality, in parseOther and interceptUrlSchemeInSDK, so any scheme
     * beginning with these characters passes that check.
     */
    public static final String SCHEME_CYDETEC = "cydetec";
    public static final String HOST_LJIM = "ljim";
    public static final String HOST_LIANJIALUKE = "lianjialuke";
    public static final String PATH_EXCEPTIONMARK = "/exceptionMark";
    private static final String TAG = "SchemeUtil";
    public static final String SCHEME_LIANJIAIM = "lianjiaim";
    /**
     * Full scheme-host-path strings; the handlers below match scheme, host and path separately
     * through the Uri accessors rather than comparing whole URLs.
     */
    public static final String SCHEME_LIANJIALUKE = "lianjiaim://lianjialuke/httpreq";
    public static final String SCHEME_SENDMSGTOCURRENTCONV = "lianjiaim://ljim/sendMsgToCurrentConv";
    public static final String SCHEME_SENDTEXTTOCURRENTINPUTBOX = "lianjiaim://ljim/sendTextToCurrentInputBox";
    public static final String PATH_ASKPHONE = "/askphone";   //点击请求电话
    public static final String PATH_SENDTEXTTOCURRENTCONV = "/sendTextToCurrentConv";  //发送文本到到会话中
    public static final String PATH_SENDMSGTOCURRENTCONV = "/sendMsgToCurrentConv";    //发送消息到到会话中
    public static final String PATH_COMMUNITY = "/conv_menu_dropdown"; //会话菜单下拉
    public static final String PATH_SENDTEXTTOCURRENTINPUTBOX = "/sendTextToCurrentInputBox"; //发送文本到到当前会话的输入框中
    public static final String PATH_GOTOCHAT = "/gotochat";   //去单聊
    public static final String PATH_GOTOGROUPCHAT = "/gotoGroupChat"; //去群聊
    public static final String PATH_AMPLIFY = "/keyuanamplify/cancel"; //点击取关联系人
    public static final String PATH_KEYUANLUKE = "/keyuanluke"; //点击录客
    public static final String PATH_HTTPREQ = "/httpreq"; //点击事件
    public static final String PATH_HTTPREQ_SENDACTION = "/httpreq/sendaction"; //发送action到服务端
    public static final String PATH_REPOET = "/report";                   //举报
    public static final String PATH_SHIELD = "/shield";                   //屏蔽
    public static final String PATH_VOICECALL = "/voicecall";             //点击语音
    public static final String PATH_PHONECALL = "/phonecall";             //点击电话
    public static final String PATH_SHOWORIGINALIMAGE = "/showOriginalImage";  //查看原图
    public static final String PATH_SENDLOCATION = "/location";              //定位
    public static final int PARAM_ADDREPORT = 1;
    public static final int PARAM_RELEASEREPORT = 2;
    public static final String PARAM_SAORAO = "SAORAO";
    public static final String PARAM_TONGYE = "TONGYE";
    public static final String PARAM_PORT = "port";
    public static final String PARAM_PHONE = "phone";
    public static final String PARAM_WEISHANG = "WEISHANG";
    /**
     * Query keys read from the URI; Uri.getQueryParameter returns null when a key is absent, which
     * the readers below either test or pass on unchanged.
     */
    public static final String PARAM_UCID = "ucid";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_USERNAME = "userName";
    public static final String PARAM_STATE = "state";
    public static final String PARAM_URL = "url";
    public static final String PARAM_CONVID = "convId";
    public static final String PARAM_MSGTYPE = "msgType";
    public static final String PARAM_MSGPAYLOAD = "msgPayload";
    public static final String PARAM_SOURCE = "source";

    /**
     * Type 1 opens a web page, 2 the VR page, and 3 intercepts cydetec-prefixed schemes. Any other
     * type is ignored.
     */
    public static void parseOther(Context context, int type, String url) {
        switch (type) {
            //网页
            case 1:
                ChatUiSdk.getChatJumpActivityDependency().jumpToCommonWebActivity(context, null, url);
                break;
            //VR
            case 2:
                ChatUiSdk.getChatJumpActivityDependency().jumpToVRWebActivity(context, url);
                break;
            //拦截
            case 3:
                Uri uri = Uri.parse(url);
                // A null scheme, or one without the SCHEME_CYDETEC prefix, is dropped silently;
                // only prefixed URIs reach host dispatch.
                if (uri.getScheme() == null || !uri.getScheme().startsWith(SCHEME_CYDETEC)) {
                    return;
                }
                parseOtherPath(context, uri, uri.getHost());
                break;
        }
    }

    /**
     * 拦截链家头部为lianjia的url
     *
     * @param context
     * @param uri
     * @param host
     */
    public static void parseOtherPath(Context context, Uri uri, String host) {
        // Only HOST_LJIM is dispatched; a blank or any other host does nothing.
        if (StringUtil.isBlanks(host)) {
            return;
        }
        switch (host) {
            case HOST_LJIM:
                handleLJIMHost(context, uri);
                break;
        }
    }

    private static void handleLJIMHost(Context context, Uri uri) {
        final String path = uri.getPath();
        // Only PATH_EXCEPTIONMARK is acted on; its ucid value is forwarded as is, so it is null
        // when the key is missing from the query.
        if (StringUtil.isBlanks(path)) {
            return;
        }
        switch (path) {
            case PATH_EXCEPTIONMARK:
                String queryParameter = uri.getQueryParameter(PARAM_UCID);
                ChatUiSdk.getChatJumpActivityDependency().jumpToUserMarkDetailActivity(context, queryParameter);
                break;
        }
    }

    /**
     * 响应用户点击scheme
     *
     * @param context
     * @param convId
     * @param url
     */
    public static void handUrlSchemeClick(Context context, long convId, String url) {

        // Delegates with no message and no callback.
        handUrlSchemeClick(context, convId, null, url, null);
    }

    public static void handUrlSchemeClick(Context context, Msg msg, String url, NotifyCallback callback) {
        long convId;
        // Without a message the conversation id falls back to 0, and that 0 is what every handler
        // then receives.
        convId = msg == null ? 0 : msg.getConvId();
        handUrlSchemeClick(context, convId, msg, url, callback);
    }

    public static void handUrlSchemeClick(Context context, long convId, Msg msg, String url, NotifyCallback callback) {
        // Null or empty text does nothing; neither the interception nor the fallback jumps run.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Fallback runs only when the SDK did not consume the URL: text that matches
        // Patterns.WEB_URL as a whole opens the common web page, anything else goes to the generic
        // scheme jump.
        if (!interceptUrlSchemeInSDK(context, convId, msg, url, callback)) {
            final java.util.regex.Pattern p = Patterns.WEB_URL;
            final java.util.regex.Matcher m = p.matcher(url);
            if (!m.matches()) {
                ChatUiSdk.getChatJumpActivityDependency().jumpToSchemeActivity(context, url);
            } else {
                //Common web
                ChatUiSdk.getChatJumpActivityDependency().jumpToCommonWebActivity(context, null, url);
            }
        }
    }

    /**
     * sdk内拦截解析scheme url
     *
     * @param context
     * @param convId
     * @param url
     * @return
     */
    public static boolean interceptUrlSchemeInSDK(Context context, long convId, String url) {
        // Convenience form with no Msg or callback; handlers that read the message, such as the
        // amplify-cancel action, then post nothing.
        return interceptUrlSchemeInSDK(context, convId, null, url, null);
    }

    /**
     * Returns true when the URL is consumed here, so callers skip the web and scheme jumps. A
     * cydetec-prefixed scheme with a blank host, or the ljim host with an unknown path, also
     * counts as consumed.
     */
    public static boolean interceptUrlSchemeInSDK(Context context, long convId, Msg msg, String url, NotifyCallback callback) {
        Uri uri = Uri.parse(url);
        // A string with no scheme part yields a null scheme and is left to the caller's web or
        // scheme fallback.
        if (uri == null || uri.getScheme() == null) {
            return false;
        }
        // This is a prefix check, so both the cydetec and lianjiaim schemes pass. The exact scheme
        // is compared only for the httpreq paths below.
        if (!uri.getScheme().startsWith(SCHEME_CYDETEC)) {
            return false;
        }
        String host = uri.getHost();
        String scheme = uri.getScheme();
        String path = uri.getPath();

        if (StringUtil.isBlanks(host)) {
            return true;
        }
        // Exact-scheme match for the two httpreq paths; any other path here drops through to the
        // host check below.
        if (TextUtils.equals(scheme, SCHEME_LIANJIAIM)) {
            switch (path) {
                case PATH_HTTPREQ:
                    // The card refresh runs asynchronously; true is returned at once, before the
                    // server answers.
                    requestCardServer(context, convId, msg, url, callback);
                    return true;
                case PATH_HTTPREQ_SENDACTION:
                    sendActionServer(context, convId, url);
                    return true;
            }
        }
        if (TextUtils.equals(host, HOST_LJIM)) {
            // Mapping happens in two steps: path to a numeric action, then action to handler. For
            // example PATH_PHONECALL maps to 5, which reads the phone query value (null if absent)
            // and posts a PhoneCallEvent. Adding a path needs a case in both switches.
            int actionType = -1;
            switch (path) {
                case PATH_ASKPHONE:
                    actionType = 0;
                    break;
                case PATH_KEYUANLUKE:
                    actionType = 1;
                    break;
                case PATH_REPOET:
                    actionType = 2;
                    break;
                case PATH_SHIELD:
                    actionType = 3;
                    break;
                case PATH_VOICECALL:
                    actionType = 4;
                    break;
                case PATH_PHONECALL:
                    actionType = 5;
                    break;
                case PATH_COMMUNITY:
                    actionType = 6;
                    break;
                case PATH_AMPLIFY:
                    actionType = 7;
                    break;
                case PATH_GOTOCHAT:
                    actionType = 8;
                    break;
                case PATH_GOTOGROUPCHAT:
                    actionType = 9;
                    break;
                case PATH_SENDLOCATION:
                    actionType = 10;
                    break;
                case PATH_SENDTEXTTOCURRENTCONV:
                    actionType = 11;
                    break;
                case PATH_SENDMSGTOCURRENTCONV:
                    actionType = 12;
                    break;
                case PATH_SENDTEXTTOCURRENTINPUTBOX:
                    actionType = 13;
                    break;
                case PATH_SHOWORIGINALIMAGE:
                    actionType = 14;
                    break;
            }
            switch (actionType) {
                case 0:
                    DelegationHelper.handlerAskPhone(context, convId);
                    break;
                case 1:
                    DelegationHelper.handlerLuKe(context, convId);
                    break;
                case 2:
                    // These cases only post to the default EventBus; the report, shield, call and
                    // community work is left to its subscribers, and each event carries the full
                    // URL.
                    EventBus.getDefault().post(new ReportUserEvent(convId, url));
                    break;
                case 3:
                    EventBus.getDefault().post(new ShieldUserEvent(convId, url));
                    break;
                case 4:
                    EventBus.getDefault().post(new VoiceCallEvent(convId, url));
                    break;
                case 5:
                    String phone = uri.getQueryParameter(PARAM_PHONE);
                    EventBus.getDefault().post(new PhoneCallEvent(phone));
                    break;
                case 6:
                    EventBus.getDefault().post(new CommunityEvent(true, convId, url));
                    break;
                case 7:
                    // The receipt time comes from the message, so without a Msg nothing is posted,
                    // yet the URL still counts as consumed.
                    if (msg != null) {
                        EventBus.getDefault().post(new AmplifyConcelEvent(convId, msg.getReceiptTime()));
                    }
                    break;
                case 8:
                    //打开单聊，没有ucid直接返回
                    if (gotoChat(context, uri)) return true;
                    break;
                case 9:
                    //打开群聊
                    gotoGroupChat(context, uri);
                    break;
                case 10:
                    EventBus.getDefault().post(new OpenSendLocationEvent());
                    break;
                case 11:
                // Both paths post the same event type with the whole URL, so the two can be told
                // apart only from the URL the event holds.
                case 12:
                    EventBus.getDefault().post(new SendTextToCurrentConvEvent(url));
                    break;
                case 13:
                    EventBus.getDefault().post(new SendTextToCurrentConvInputBoxEvent(url));
                    break;
                case 14:
                    // Recognised and consumed, but no action is taken in this class.
                    break;
            }
            return true;
        }
        return false;
    }

    private static boolean gotoGroupChat(Context context, Uri uri) {
        // Both convId and port must be non-empty, or nothing opens and false is returned. The port
        // value is only tested; the extras always carry port im_convlist. convId must parse as a
        // decimal long, else Long.parseLong throws out of this method.
        String convIdStr = uri.getQueryParameter(PARAM_CONVID);
        String port = uri.getQueryParameter(PARAM_PORT);
        if (!TextUtils.isEmpty(convIdStr) && !TextUtils.isEmpty(port)) {
            Map<String, Object> map = new HashMap<>(1);
            map.put(PARAM_PORT, "im_convlist");
            //打开群聊
            Bundle bundle = ChatFragment.buildIntentExtras(JsonTools.toJson(map))
                    .convId(Long.parseLong(convIdStr))
                    .get();
            ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(context, bundle);
            return true;
        }
        return false;
    }

    private static boolean gotoChat(Context context, Uri uri) {
        try {
            Integer msgType = null;
            String msgPayload = null;
            String ucid = null, source = null;
            // Parameters are read by name in one pass; unknown keys are ignored and a repeated key
            // yields its first value through getQueryParameter.
            for (String query : uri.getQueryParameterNames()) {
                switch (query) {
                    case PARAM_MSGTYPE:
                        // A non-numeric msgType throws NumberFormatException, caught below, so no
                        // chat opens and false is returned.
                        msgType = Integer.parseInt(uri.getQueryParameter(query));
                        break;
                    case PARAM_MSGPAYLOAD:
                        msgPayload = uri.getQueryParameter(query);
                        break;
                    case PARAM_UCID:
                        ucid = uri.getQueryParameter(query);
                        break;
                    case PARAM_SOURCE:
                        source = uri.getQueryParameter(query);
                        break;
                }
            }
            // This is the one return of true; it tells the caller to stop at once.
            if (TextUtils.isEmpty(ucid)) {
                Logg.e(TAG, "gotochat error cased by ucid is null...");
                return true;
            }
            // With an empty source the no-argument builder is used; otherwise source is handed to
            // buildIntentExtras.
            IChatFragmentErtrasBuilderActions chatIntentBuilder = TextUtils.isEmpty(source) ? ChatFragment.buildIntentExtras().userId(ucid)
                    : ChatFragment.buildIntentExtras(source).userId(ucid);
            // A preset message is attached only when both type and payload are present; either one
            // alone is ignored.
            if (msgType != null && !TextUtils.isEmpty(msgPayload)) {
                chatIntentBuilder.msg(msgType, msgPayload);
            }
            ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(context, chatIntentBuilder.get());
        } catch (Exception e) {
            Logg.e(TAG, "interceptUrlSchemeInSDK error:", e);
        }
        return false;
    }

    private static void requestCardServer(final Context context, final long convId, final Msg msg, final String url, final NotifyCallback callback) {
        // The URL is percent-encoded with Uri.encode before being sent alongside the conversation
        // and message ids.
        IMNetManager.getInstance().getMsgApi().fetchUniversalCard(convId, msg.getMsgId(), Uri.encode(url))
                .map(new Func1<BaseResponse<UniversalCardBean>, UniversalCardBean>() {
                    @Override
                    public UniversalCardBean call(BaseResponse<UniversalCardBean> response) {
                        // Runs on the IM scheduler, off the main thread, so the database work
                        // below does not block the UI. Each rejection (null response, nonzero
                        // errno, null data, null msg) passes null downstream instead of raising an
                        // error.
                        if (response == null) return null;
                        if (response.errno != 0) {
                            return null;
                        }
                        if (response.data == null) return null;
                        if (msg == null) return null;
                        // The message's stored JSON supplies the card scheme used to find the
                        // config rows for this conversation; each row is overwritten with the
                        // server's values, stamped with the locally calibrated time, and the list
                        // is written back in one call.
                        UniversalCardMsgBean bean =
                                JsonTools.fromJson(msg.getMsgContent(), UniversalCardMsgBean.class);
                        UniversalCardBean data = response.data;
                        List<MsgCardConfig> configs = DBManager.getInstance().getMsgCardConfigDaoHelper()
                                .queryMsgCardConfigs(convId, bean.scheme);

                        for (MsgCardConfig config : configs) {
                            config.setCardId(data.cardID);
                            config.setForwardable(data.forwardable);
                            config.setWithdraw(data.withdraw);
                            config.setUiModel(data.uiModel.toString());
                            config.setWebScheme(data.webScheme);
                            config.setNativeScheme(data.nativeScheme);
                            config.setExpiresTime(data.expiresTime);
                            config.setUndateTime(IMManager.getInstance().getLocalCalibrationTime());
                        }
                        DBManager.getInstance().getMsgCardConfigDaoHelper()
                                .insertMsgCardConfigs(configs);
                        return data;
                    }
                })
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UniversalCardBean>() {
                    @Override
                    public void call(UniversalCardBean response) {
                        // The callback is told even when the result is null, so it has to accept
                        // null. A non-empty action is then handled like a tap but with no
                        // callback, so a chained action does not trigger a second notification.
                        if (callback != null) {
                            callback.notifyUpdate(response);
                        }
                        if (response != null && !TextUtils.isEmpty(response.action)) {
                            SchemeUtil.handUrlSchemeClick(context, msg, response.action, null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network or mapping failures are only logged; the callback is not invoked
                        // and the user sees nothing.
                        Logg.e(TAG, "fetchUniversalCard error", throwable);
                    }
                });
    }

    private static void sendActionServer(final Context context, long convId, String url) {

        // The caller has already returned true, so the reply only drives log and toast output.
        IMNetManager.getInstance().createApi(BizActionApi.class)
                .sendAction(convId, Uri.encode(url))
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseInfo>() {
                    @Override
                    public void call(BaseResponseInfo baseResponseInfo) {
                        if (baseResponseInfo != null) {
                            Logg.i(TAG, "sendAction : " + baseResponseInfo.error);
                            // A server message is toasted only when errno is nonzero and its text
                            // is non-empty; success and errors without text just log.
                            if (baseResponseInfo.errno != 0 && !TextUtils.isEmpty(baseResponseInfo.error)) {
                                ToastUtil.toast(context, baseResponseInfo.error);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logg.e(TAG, "sendAction error", throwable);
                        // Any thrown error, including a network failure, shows the generic
                        // network-error string instead of server text.
                        ToastUtil.toast(context, context.getString(R.string.chatui_network_error));
                    }
                });
    }

    /**
     * Receives the refreshed card after requestCardServer's reply, or null when the response was
     * rejected; it is called on the main thread.
     */
    public interface NotifyCallback {
        void notifyUpdate(UniversalCardBean response);
    }
}
