/*
 * Turns chat UI interactions into flat string-to-string event maps and hands each one to the
 * three-argument onEvent under the app id "im_app". Every handler starts a fresh map and calls
 * buildBundleInfo first, so the host package name and app label are in place before its own keys.
 * It then adds its own keys and sends either a fixed event code or one the caller supplies. The
 * current user's id is read from ChatUiSdk.getMyInfo() at the moment of each event and added as
 * click_ucid only when that call returns non-null. Both onEvent overloads have empty bodies here,
 * so the finished maps are only received where the three-argument form is overridden.
 */
package com.cydetec.sdk.chatui.dependency.impl;

import android.content.pm.ApplicationInfo;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.bean.CardModelNine;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.dependency.IChatStatisticalAnalysisDependency;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.init.ContextHolder;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.PublicCardMsgBean;
import com.cydetec.sdk.im.bean.msg.SecondHandHouseCardBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps no per-event state in instance fields: each handler builds and passes its own map, so
 * calls for different events never affect each other.
 */
public class DefaultChatStatisticalAnalysisDependency implements IChatStatisticalAnalysisDependency {

    private static final String TAG = "DefaultChatStatisticalAnalysisDependency";


    /**
     * Every handler in this class ends here with "im_app" as appId; the body is empty, so nothing
     * is recorded unless a subclass overrides it.
     */
    @Override
    public void onEvent(String appId, String eventCode, @NonNull Map<String, String> params) {
    }

    /**
     * No method in this class calls the two-argument form, and its body is empty too.
     */
    @Override
    public void onEvent(String eventCode, @NonNull Map<String, String> params) {
    }


    @Override
    public void onSmartAssistantNoticeItemClickEvent(String eventCode, int answer_position, String answer_id, String answer_content,
                                                     long massage_id, String answer_type, int msg_type, String msg_attr, int view_type, String business_id) {
        Map<String, String> map = new HashMap<>();
        buildBundleInfo(map);
        map.put("en_name", "AnswerClick");
        // HashMap accepts null values, so a null argument such as answer_id is stored under its
        // key as null rather than being skipped.
        map.put("answer_id", answer_id);
        // answer_position + 1 is added as ints before the string join, so a position of 0 is sent
        // as "1" and 4 as "5"; the key answer_positon is written the same way in the send handler.
        map.put("answer_positon", answer_position + 1 + "");
        map.put("answer_content", answer_content);
        // Joining the long with "" gives its decimal text, for example 123 becomes "123".
        map.put("massage_id", massage_id + "");
        map.put("answer_type", answer_type);
        map.put("msg_type", String.valueOf(msg_type));
        map.put("msg_attr", msg_attr);
        map.put("view_type", String.valueOf(view_type));
        map.put("business_id", business_id);
        // A null or empty eventCode falls back to "11665"; any non-empty code is sent as given.
        onEvent("im_app", TextUtils.isEmpty(eventCode) ? "11665" : eventCode, map);
    }

    @Override
    public void onSmartAssistantNoticeSendEvent(String eventCode, int answer_position, String answer_id, String answer_content, String modify_content,
                                                long massage_id, String answer_type, int msg_type, String msg_attr, int view_type, String business_id) {
        Map<String, String> map = new HashMap<>();
        buildBundleInfo(map);
        // Unlike the click handler, no en_name is added here; the remaining keys match it, plus
        // modify_content and if_modify.
        map.put("answer_id", answer_id);
        map.put("answer_positon", answer_position + 1 + "");
        map.put("answer_content", answer_content);
        map.put("modify_content", modify_content);
        map.put("massage_id", massage_id + "");
        map.put("answer_type", answer_type);
        // if_modify is "true" when the sent text differs from the suggested one: "OK" against
        // "OK!" gives "true", while TextUtils.equals treats two nulls as equal and gives "false".
        map.put("if_modify", String.valueOf(!TextUtils.equals(answer_content, modify_content)));
        map.put("msg_type", String.valueOf(msg_type));
        map.put("msg_attr", msg_attr);
        map.put("view_type", String.valueOf(view_type));
        map.put("business_id", business_id);
        // A null or empty eventCode falls back to "13945".
        onEvent("im_app", TextUtils.isEmpty(eventCode) ? "13945" : eventCode, map);
    }

    @Override
    public void onConvItemClickEvent(ConvBean convBean, String roleCode) {
        Map<String, String> map = new HashMap<>();
        buildBundleInfo(map);
        // convBean is dereferenced without a null check, so callers must pass a non-null
        // conversation.
        map.put("conv_type", String.valueOf(convBean.convType));
        map.put("conv_id", String.valueOf(convBean.convId));
        //增加点击人的userId
        if (ChatUiSdk.getMyInfo() != null) {
            map.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        // The role code goes into en_name only for conversation types 3 and 4 and only when it is
        // non-empty; other types send no en_name.
        if (convBean.convType == 4 || convBean.convType == 3) {
            if (!TextUtils.isEmpty(roleCode)) {
                map.put("en_name", roleCode);
            }
        }
        map.put("action", "click");
        onEvent("im_app", "12149", map);
    }

    @Override
    public void onMsgItemClickEvent(Msg msg, ConvBean convBean) {
        Map<String, String> map = new HashMap<>();
        buildBundleInfo(map);
        // msg and convBean are both dereferenced directly, so neither may be null.
        map.put("msg_type", String.valueOf(msg.getMsgType()));
        map.put("msg_id", String.valueOf(msg.getMsgId()));
        map.put("conv_type", String.valueOf(convBean.convType));
        map.put("conv_id", String.valueOf(convBean.convId));
        map.put("from_ucid", msg.getMsgFrom());
        if (ChatUiSdk.getMyInfo() != null) {
            map.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        map.put("action", "click");

        // For conversation types 3 and 4 the sender id is also sent as en_name, together with the
        // local message id.
        if (convBean.convType == 4 || convBean.convType == 3) {
            map.put("en_name", msg.getMsgFrom());
            map.put("msg_local_id", String.valueOf(msg.getLocalMsgId()));
        }
        //补充业务信息payload
        if (msg.getMsgType() == 330) {
            map.put("payload", msg.getMsgContent());
        }
        if (msg.getMsgType() == 331) {
            map.put("payload", msg.getMsgContent());
        }
        // For type 310 the content is parsed into a public card; click_url prefers scheme and
        // falls back to url when scheme is empty, and nothing is added if parsing yields null.
        if (msg.getMsgType() == 310) {
            PublicCardMsgBean publicCardMsgBean = MsgContentUtils.getPublicCardBean(msg);
            if (publicCardMsgBean != null) {
                map.put("click_url", TextUtils.isEmpty(publicCardMsgBean.scheme) ? publicCardMsgBean.url : publicCardMsgBean.scheme);
            }
        }
        // Attributes are serialized to JSON only when present, so a null getMsgAttr() leaves
        // msg_attr out entirely.
        if (msg.getMsgAttr() != null) {
            map.put("msg_attr", JsonTools.toJson(msg.getMsgAttr()));
        }
        onEvent("im_app", "12135", map);
    }

    @Override
    public void onMsgCollapsedItemClickEvent(Msg msg, ConvBean convBean, String btnTitle) {
        Map<String, String> map = new HashMap<>();
        buildBundleInfo(map);
        // Builds the same keys as onMsgItemClickEvent plus button_title, but sends no msg_attr and
        // uses its own event code.
        map.put("button_title", btnTitle);
        map.put("msg_type", String.valueOf(msg.getMsgType()));
        map.put("msg_id", String.valueOf(msg.getMsgId()));
        map.put("conv_type", String.valueOf(convBean.convType));
        map.put("conv_id", String.valueOf(convBean.convId));
        map.put("from_ucid", msg.getMsgFrom());
        if (ChatUiSdk.getMyInfo() != null) {
            map.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        map.put("action", "click");

        if (convBean.convType == 4 || convBean.convType == 3) {
            map.put("en_name", msg.getMsgFrom());
            map.put("msg_local_id", String.valueOf(msg.getLocalMsgId()));
        }
        //补充业务信息payload
        if (msg.getMsgType() == 330) {
            map.put("payload", msg.getMsgContent());
        }
        if (msg.getMsgType() == 331) {
            map.put("payload", msg.getMsgContent());
        }
        if (msg.getMsgType() == 310) {
            PublicCardMsgBean publicCardMsgBean = MsgContentUtils.getPublicCardBean(msg);
            if (publicCardMsgBean != null) {
                map.put("click_url", TextUtils.isEmpty(publicCardMsgBean.scheme) ? publicCardMsgBean.url : publicCardMsgBean.scheme);
            }
        }

        onEvent("im_app", "21048", map);
    }

    /**
     * Shared by the top bar appear and click events: it fills the caller's map with bundle info,
     * the user id and the optional fields, leaving only action and the event code to the caller.
     */
    private void buildChatTopBarCommonActions(long convId, int styleType, String businessId, String scheme, String desc, Map<String, String> map) {
        buildBundleInfo(map);
        // A convId of 0 or below is left out instead of being sent as "0".
        if (convId > 0)
            map.put("conv_id", String.valueOf(convId));
        if (ChatUiSdk.getMyInfo() != null) {
            map.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        // businessId, scheme and desc are added only when non-empty, while styleType is always
        // sent, so the key set varies with the input.
        if (!TextUtils.isEmpty(businessId)) {
            map.put("businessId", businessId);
        }
        if (!TextUtils.isEmpty(scheme)) {
            map.put("scheme", scheme);
        }
        if (!TextUtils.isEmpty(desc)) {
            map.put("desc", desc);
        }
        map.put("styleType", String.valueOf(styleType));
    }

    @Override
    public void onChatTopBarAppearEvent(long convId, int styleType, String businessId, String scheme, String desc) {
        Map<String, String> map = new HashMap<>();
        buildChatTopBarCommonActions(convId, styleType, businessId, scheme, desc, map);
        // Appear and click differ only in the action value and the event code, 12147 against
        // 12148.
        map.put("action", "appear");
        onEvent("im_app", "12147", map);
    }

    @Override
    public void onChatTopBarClickEvent(long convId, int styleType, String businessId, String scheme, String desc) {
        Map<String, String> map = new HashMap<>();
        buildChatTopBarCommonActions(convId, styleType, businessId, scheme, desc, map);
        map.put("action", "click");
        onEvent("im_app", "12148", map);
    }

    @Override
    public void onChatFuncIconClickEvent(int convType, long convId) {
        Map<String, String> map = new HashMap<>();
        buildBundleInfo(map);
        map.put("action", "click");
        if (ChatUiSdk.getMyInfo() != null) {
            map.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }

        // convId and convType arrive as plain values, so they are always sent, even when 0.
        map.put("conv_id", String.valueOf(convId));
        map.put("conv_type", String.valueOf(convType));
        onEvent("im_app", "12329", map);
    }

    @Override
    public void onChatFuncItemClickEvent(int convType, long convId, int funcType, String url) {
        Map<String, String> map = new HashMap<>();
        buildBundleInfo(map);
        map.put("action", "click");
        if (ChatUiSdk.getMyInfo() != null) {
            map.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        // url is added only when non-empty; otherwise the key is absent.
        if (!TextUtils.isEmpty(url))
            map.put("url", url);

        map.put("conv_id", String.valueOf(convId));
        map.put("conv_type", String.valueOf(convType));
        map.put("funcType", String.valueOf(funcType));
        onEvent("im_app", "12330", map);
    }

    @Override
    public void onChatQuickFuncItemClickEvent(int convType, long convId, int funcType, String url) {
        // Produces the same key set as onChatFuncItemClickEvent; only the event code, 16059,
        // differs.
        Map<String, String> map = new HashMap<>();
        buildBundleInfo(map);
        map.put("action", "click");
        if (ChatUiSdk.getMyInfo() != null) {
            map.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        if (!TextUtils.isEmpty(url))
            map.put("url", url);

        map.put("conv_id", String.valueOf(convId));
        map.put("conv_type", String.valueOf(convType));
        map.put("funcType", String.valueOf(funcType));
        onEvent("im_app", "16059", map);
    }

    @Override
    public void onTextMsgTelClickEvent(int convType, long convId, int msgType, long msgId, String sendUcid) {
        Map<String, String> map = new HashMap<>();
        buildBundleInfo(map);
        map.put("conv_type", String.valueOf(convType));
        map.put("conv_id", String.valueOf(convId));
        if (ChatUiSdk.getMyInfo() != null) {
            map.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        // sendUcid is stored as given, including null.
        map.put("send_ucid", sendUcid);
        map.put("msg_type", String.valueOf(msgType));
        map.put("msg_id", String.valueOf(msgId));

        map.put("action", "click");
        onEvent("im_app", "13676", map);
    }

    @Override
    public void onVoiceTransmitFailedEvent(int convType, long convId, String action) {
        Map<String, String> map = new HashMap<>();
        buildBundleInfo(map);
        // The caller supplies the action text, and no click_ucid is added for this event.
        map.put("action", action);
        map.put("conv_id", String.valueOf(convId));
        map.put("conv_type", String.valueOf(convType));
        onEvent("im_app", "12332", map);
    }

    @Override
    public void onTransmitVoiceTimeConsumingEvent(int convType, long convId, String voiceUrl, int fileSize, long transmitTime, String action) {
        Map<String, String> map = new HashMap<>();
        buildBundleInfo(map);
        map.put("action", action);
        map.put("conv_id", String.valueOf(convId));
        map.put("conv_type", String.valueOf(convType));
        // audio_url is stored as given, and file_size and time_consuming are the caller's numbers
        // turned to text with no unit conversion.
        map.put("audio_url", voiceUrl);
        map.put("file_size", String.valueOf(fileSize));
        map.put("time_consuming", String.valueOf(transmitTime));
        onEvent("im_app", "12331", map);
    }

    @Override
    public void onVideoStartRecord(int convType, long convId) {
        Map<String, String> map = new HashMap<>();
        buildBundleInfo(map);
        map.put("action", "click");
        map.put("conv_type", String.valueOf(convType));
        map.put("conv_id", String.valueOf(convId));
        // getMyInfo() is read once into a local, so the null check and the id read use the same
        // object.
        MyInfoBean myInfo = ChatUiSdk.getMyInfo();
        if (myInfo != null) {
            map.put("click_ucid", myInfo.userId);
        }
        onEvent("im_app", "16617", map);
    }

    @Override
    public void onUserLeaveConvPageEvent(ConvBean convBean, long leaveTime) {
        // A null conversation ends the call without sending an event.
        if (convBean == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        buildBundleInfo(map);
        map.put("action", "click");
        map.put("conv_type", String.valueOf(convBean.convType));
        map.put("conv_id", String.valueOf(convBean.convId));
        // Only conversation type 3 looks up the peer; en_name is the peer's ucid and is left out
        // when no peer info is found.
        if (convBean.convType == 3) {
            ShortUserInfo peerInfo = ConvUiHelper.getPeerInfo(convBean);
            if (peerInfo != null) {
                map.put("en_name", peerInfo.ucid);
            }
        }
        // Here the user id comes from ConvUiHelper.getMyUserId() instead of getMyInfo(), and it is
        // stored under send_ucid rather than click_ucid.
        map.put("send_ucid", ConvUiHelper.getMyUserId());
        map.put("leave_time", String.valueOf(leaveTime));
        onEvent("im_app", "15269", map);
    }

    @Override
    public void onEmoticonTabClickEvent(ConvBean convBean) {
        // A null conversation ends the call without sending an event.
        if (convBean == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        buildBundleInfo(map);
        map.put("action", "click");
        map.put("conv_type", String.valueOf(convBean.convType));
        map.put("conv_id", String.valueOf(convBean.convId));
        if (ChatUiSdk.getMyInfo() != null) {
            map.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        onEvent("im_app", "16612", map);
    }

    @Override
    public void onCommunityTitleClickEvent(int convType, long convId, String title) {
        Map<String, String> map = new HashMap<>();
        buildBundleInfo(map);
        map.put("action", "click");
        map.put("conv_type", String.valueOf(convType));
        map.put("conv_id", String.valueOf(convId));
        map.put("title", title);
        MyInfoBean myInfo = ChatUiSdk.getMyInfo();
        if (myInfo != null) {
            map.put("click_ucid", myInfo.userId);
        }
        onEvent("im_app", "17679", map);
    }

    @Override
    public void onSystemRichTextClickEvent(ConvBean convBean, String clickUrl) {
        if (convBean == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        buildBundleInfo(map);
        map.put("action", "click");
        map.put("conv_type", String.valueOf(convBean.convType));
        map.put("conv_id", String.valueOf(convBean.convId));
        if (ChatUiSdk.getMyInfo() != null) {
            map.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        // The rich-text handler and the link handler below build identical maps; only the event
        // code, 17353 against 20294, tells them apart.
        map.put("click_url", clickUrl);
        onEvent("im_app", "17353", map);
    }

    @Override
    public void onRichTextLinkClickEvent(ConvBean convBean, String clickUrl) {
        if (convBean == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        buildBundleInfo(map);
        map.put("action", "click");
        map.put("conv_type", String.valueOf(convBean.convType));
        map.put("conv_id", String.valueOf(convBean.convId));
        if (ChatUiSdk.getMyInfo() != null) {
            map.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        map.put("click_url", clickUrl);
        onEvent("im_app", "20294", map);
    }

    @Override
    public void onIMCardButtonClickEvent(Msg msg, ConvBean convBean, String buttonTitle, String clickUrl) {
        // Both msg and convBean must be non-null, or nothing is sent.
        if (convBean == null || msg == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        buildBundleInfo(map);
        map.put("action", "click");
        map.put("conv_type", String.valueOf(convBean.convType));
        map.put("conv_id", String.valueOf(convBean.convId));
        if (ChatUiSdk.getMyInfo() != null) {
            map.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        // click_url comes from the caller here, so no card parsing is done, unlike in
        // onMsgItemClickEvent.
        map.put("click_url", clickUrl);
        map.put("button_title", buttonTitle);

        if (convBean.convType == 4 || convBean.convType == 3) {
            map.put("en_name", msg.getMsgFrom());
        }
        map.put("msg_type", String.valueOf(msg.getMsgType()));
        // A single check covers types 330 and 331, which both send their raw content as payload.
        if (msg.getMsgType() == 330 || msg.getMsgType() == 331) {
            map.put("payload", msg.getMsgContent());
        }
        onEvent("im_app", "19994", map);
    }


    @Override
    public void onSecondConfirmFakeMsgCardSendBtnClickEvent(long convId, String port, String error) {
        Map<String, String> map = new HashMap<>();
        buildBundleInfo(map);
        // Each value is joined with "", so a null port or error is sent as the text "null" instead
        // of a null value.
        map.put("conv_id", convId + "");
        map.put("port", port + "");
        map.put("issue", error + "");
        if (ChatUiSdk.getMyInfo() != null) {
            map.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        onEvent("im_app", "20908", map);
    }

    @Override
    public void onUniversalCardNineListItemCLickEvent(String eventCode, int actionId, CardModelNine.Item item, long convId, long msgId) {
        Map<String, String> map = new HashMap<>();
        buildBundleInfo(map);
        map.put("conv_id", convId + "");
        // item is dereferenced, so it must be non-null.
        map.put("id", String.valueOf(item.id));
        map.put("msg_attr", item.msg_attr);
        map.put("msg_id", msgId + "");
        map.put("msg_payload", item.msg_payload);
        // item.action is joined with "" to give its text form.
        map.put("action", item.action + "");

        // eventCode is sent as given, with no fallback, so a null or empty code is passed through
        // unchanged.
        onEvent("im_app", eventCode, map);
    }

    @Override
    public void onCardEightExternalLabelClickEvent(long convId, long msgId, String msgAttr) {
        Map<String, String> map = new HashMap<>();
        buildBundleInfo(map);
        map.put("conv_id", String.valueOf(convId));
        map.put("msg_id", String.valueOf(msgId));
        MyInfoBean myInfo = ChatUiSdk.getMyInfo();
        if (myInfo != null) {
            map.put("click_ucid", myInfo.userId);
        }
        // msgAttr is stored under business_id, not under msg_attr.
        map.put("business_id", msgAttr);
        onEvent("im_app", "22012", map);
    }

    @Override
    public void onClearUnreadAllNotifyConvBtnClickEvent() {
        HashMap<String, String> map = new HashMap<>();
        // Carries only bundleIdentifier and bundleName; the clear-unread and fast-position events
        // differ only in their codes.
        buildBundleInfo(map);
        onEvent("im_app", "22504", map);
    }

    @Override
    public void onClearUnreadAllNotifyConvDialogConfirmClickEvent() {
        HashMap<String, String> map = new HashMap<>();
        buildBundleInfo(map);
        onEvent("im_app", "22505", map);
    }

    @Override
    public void onFastPositionUnreadConvClickEvent() {
        HashMap<String, String> map = new HashMap<>();
        buildBundleInfo(map);
        onEvent("im_app", "22503", map);
    }

    @Override
    public void onVrOnlinePromptAppearEvent(Msg msg, ConvBean convBean) {
        Map<String, String> map = new HashMap<>();
        buildBundleInfo(map);
        // The appear event sends no action or click_ucid, and msg and convBean must be non-null.
        map.put("msg_type", String.valueOf(msg.getMsgType()));
        map.put("msg_id", String.valueOf(msg.getMsgId()));
        map.put("conv_id", String.valueOf(convBean.convId));
        onEvent("im_app", "22826", map);
    }

    @Override
    public void onVrOnlinePromptClickEvent(Msg msg, ConvBean convBean) {
        Map<String, String> map = new HashMap<>();
        buildBundleInfo(map);
        map.put("msg_type", String.valueOf(msg.getMsgType()));
        map.put("msg_id", String.valueOf(msg.getMsgId()));
        map.put("conv_id", String.valueOf(convBean.convId));
        if (ChatUiSdk.getMyInfo() != null) {
            map.put("click_ucid", ChatUiSdk.getMyInfo().userId);
        }
        map.put("action", "click");
        // Only message type 2 gets a click_url, taken from the parsed card's schemeUrl; nothing is
        // added when parsing returns null.
        if (msg.getMsgType() == 2) {
            SecondHandHouseCardBean cardBean = MsgContentUtils.getSecondHandHouseCardBean(msg);
            if (cardBean != null) {
                map.put("click_url", cardBean.schemeUrl);
            }
        }
        onEvent("im_app", "22827", map);
    }

    @Override
    public void onFoldAccountConvItemClick(String actionName, String title) {
        Map<String, String> map = new HashMap<>();
        buildBundleInfo(map);
        // actionName and title are stored as given under fold_key and fold_name.
        map.put("fold_key", actionName);
        map.put("fold_name", title);
        onEvent("im_app", "22971", map);
    }

    @Override
    public void onClearUnreadAccountConvBtnClickEvent() {
        HashMap<String, String> map = new HashMap<>();
        // Like the other clear-unread events, only bundle info is sent, under code 23070 here and
        // 23073 for the dialog confirm.
        buildBundleInfo(map);
        onEvent("im_app", "23070", map);
    }

    @Override
    public void onClearUnreadAccountConvDialogConfirmClickEvent() {
        HashMap<String, String> map = new HashMap<>();
        buildBundleInfo(map);
        onEvent("im_app", "23073", map);
    }

    /**
     * 获取bundleIdentifier、bundleName
     */
    private void buildBundleInfo(@NonNull Map<String, String> map) {
        // Runs on every event and reads ContextHolder.appContext(), which must be set before any
        // handler runs or a NullPointerException follows.
        ApplicationInfo applicationInfo = ContextHolder.appContext().getApplicationContext().getApplicationInfo();
        // bundleIdentifier is the host app's package name.
        map.put("bundleIdentifier", applicationInfo.packageName);

        // The application label from the package manager is cast to String and sent as bundleName.
        String bundleName = (String) ContextHolder.appContext().getPackageManager().getApplicationLabel(applicationInfo);
        map.put("bundleName", bundleName);
    }
}
