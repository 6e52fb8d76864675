/*
 * Turns the JSON stored as a chat message's content into typed message beans and serializes beans
 * back to JSON. It also derives display text and shifted type numbers for messages. Each get*Bean
 * method hands the Msg to the generic fromJson, which parses getMsgContent into the requested
 * class. Each format* method turns a bean into a JSON string through JsonTools. Display and debug
 * text come from the MsgDescriptionMananger handler chosen by the message type.
 */
package com.cydetec.sdk.chatui.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonSyntaxException;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.AudioMsgBean;
import com.cydetec.sdk.im.bean.msg.BusinessFunctionMsgBean;
import com.cydetec.sdk.im.bean.msg.CommonStaticImageTextCardBean;
import com.cydetec.sdk.im.bean.msg.CommunityCardBean;
import com.cydetec.sdk.im.bean.msg.FileMsgBean;
import com.cydetec.sdk.im.bean.msg.GifEmoticonMsgBean;
import com.cydetec.sdk.im.bean.msg.GroupInvitationCardMsgBean;
import com.cydetec.sdk.im.bean.msg.ImageMsgBean;
import com.cydetec.sdk.im.bean.msg.ImageSetMsgBean;
import com.cydetec.sdk.im.bean.msg.CydetecCRMMsgBean;
import com.cydetec.sdk.im.bean.msg.NewHouseMsgBean;
import com.cydetec.sdk.im.bean.msg.PublicCardMsgBean;
import com.cydetec.sdk.im.bean.msg.RichTextMsgBean;
import com.cydetec.sdk.im.bean.msg.ScheduleCardBean;
import com.cydetec.sdk.im.bean.msg.SecondHandHouseCardBean;
import com.cydetec.sdk.im.bean.msg.SecretCardMsgBean;
import com.cydetec.sdk.im.bean.msg.SystemNoticeBean;
import com.cydetec.sdk.im.bean.msg.UrlCardBean;
import com.cydetec.sdk.im.bean.msg.WithdrawMsgBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.net.response.UserSendImageBean;

import org.json.JSONObject;

public class MsgContentUtils {

    private static final String TAG = "MsgContentUtils";

    /**
     * Multiplier applied per version in getRedefineMsgType: version 1 adds 10000 and version 2
     * adds 20000.
     */
    private static final int REDEFINE_MSG_TYPE_OFFSET = 10000;
    /**
     * Added to a message type by getCollapsedMsgType.
     */
    private static final int COLLAPESD_MSG_TYPE_OFFSET = 29995;

    /* GifEmoticon begin */
    @Nullable
    public static GifEmoticonMsgBean getGifEmoticonMsgBean(@Nullable Msg msg) {
        // Returns null for a null message, or for content Gson cannot parse into the bean;
        // fromJson handles both cases for every getter here.
        return fromJson(msg, GifEmoticonMsgBean.class);
    }

    @NonNull
    public static String formatGifEmoticonBean(@Nullable GifEmoticonMsgBean bean) {
        // Field names in the JSON come from the bean class itself, so parsing the string with
        // getGifEmoticonMsgBean reads the same fields back.
        return JsonTools.toJson(bean);
    }
    /* GifEmoticon end */

    /* Image begin */
    @Nullable
    public static UserSendImageBean getImageBean(@Nullable Msg msg) {
        return fromJson(msg, UserSendImageBean.class);
    }

    @NonNull
    public static String formatImageBean(@Nullable UserSendImageBean bean) {
        return JsonTools.toJson(bean);
    }

    /**
     * Reads the same msgContent as getImageBean but into ImageMsgBean, so the caller must pick the
     * class that matches the stored JSON.
     */
    public static ImageMsgBean getImageMsgBean(@Nullable Msg msg) {
        return fromJson(msg, ImageMsgBean.class);
    }

    public static String formatImageMsgBean(@Nullable ImageMsgBean bean) {
        return JsonTools.toJson(bean);
    }
    /* Image end */

    /* ImageSet */
    @Nullable
    public static ImageSetMsgBean getImageSetBean(@Nullable Msg msg) {
        return fromJson(msg, ImageSetMsgBean.class);
    }

    @NonNull
    public static String formatImageSetBean(@Nullable ImageSetMsgBean bean) {
        return JsonTools.toJson(bean);
    }

    /**
     * Serializes an audio message bean with the same JsonTools call as the other format methods.
     */
    @NonNull
    public static String formatAudioBean(@Nullable AudioMsgBean bean) {
        return JsonTools.toJson(bean);
    }
    /* ImageSet end */

    /* PublicCard begin */
    @Nullable
    public static PublicCardMsgBean getPublicCardBean(@Nullable Msg msg) {
        return fromJson(msg, PublicCardMsgBean.class);
    }

    @NonNull
    public static String formatPublicCardBean(@Nullable PublicCardMsgBean bean) {
        return JsonTools.toJson(bean);
    }


    @Nullable
    public static SecondHandHouseCardBean getSecondHandHouseCardBean(@Nullable Msg msg) {

        return MsgContentUtils.fromJson(msg, SecondHandHouseCardBean.class);
    }

    @Nullable
    public static CommonStaticImageTextCardBean getCommonStaticImageTextCardBean(@Nullable Msg msg) {

        return MsgContentUtils.fromJson(msg, CommonStaticImageTextCardBean.class);
    }

    @NonNull
    public static String formatSecondHandHouseCardBean(@Nullable SecondHandHouseCardBean bean) {
        return JsonTools.toJson(bean);
    }
    /* PublicCard end */

    /* NewHouseCard */
    public static NewHouseMsgBean getNewHouseCardBean(@Nullable Msg msg) {

        return MsgContentUtils.fromJson(msg, NewHouseMsgBean.class);
    }

    public static String formatNewHouseCardBean(@Nullable NewHouseMsgBean bean) {
        return JsonTools.toJson(bean);
    }
    /* NewHouseCard end */

    /* =========== CommunityCard =========== */
    @Nullable
    public static CommunityCardBean getCommunityCardBean(@Nullable Msg msg) {
        return fromJson(msg, CommunityCardBean.class);
    }

    @NonNull
    public static String formatCommunityCardBean(@Nullable CommunityCardBean bean) {
        return JsonTools.toJson(bean);
    }
    /* =========== CommunityCard end =========== */

    /* URL begin */
    public static UrlCardBean getUrlCardBean(@Nullable Msg msg) {
        return MsgContentUtils.fromJson(msg, UrlCardBean.class);
    }

    public static String formatUrlCardBean(@Nullable UrlCardBean bean) {
        return JsonTools.toJson(bean);
    }
    /* URL end */

    public static FileMsgBean getFileBean(@Nullable Msg msg) {
        return MsgContentUtils.fromJson(msg, FileMsgBean.class);
    }

    public static String formatFileBean(@Nullable FileMsgBean bean) {
        return JsonTools.toJson(bean);
    }

    public static RichTextMsgBean getRichTextMsgBean(@Nullable Msg msg) {
        return fromJson(msg, RichTextMsgBean.class);
    }

    public static String formatRichTextMsgBean(@Nullable RichTextMsgBean bean) {
        return JsonTools.toJson(bean);
    }

    /**
     * 撤回消息Bean
     */
    public static WithdrawMsgBean getWithdrawMsgBean(@Nullable Msg msg) {
        return fromJson(msg, WithdrawMsgBean.class);
    }

    /**
     * 日程Bean
     */
    public static ScheduleCardBean getScheduleCardBean(@Nullable Msg msg) {
        return fromJson(msg, ScheduleCardBean.class);
    }

    public static String formatScheduleCardBean(@Nullable ScheduleCardBean bean) {
        return JsonTools.toJson(bean);
    }

    /**
     * 业务功能Bean
     */
    public static BusinessFunctionMsgBean getBusinessFunctionBean(@Nullable Msg msg) {
        return fromJson(msg, BusinessFunctionMsgBean.class);
    }

    public static String formatBusinessFunctionBean(@Nullable BusinessFunctionMsgBean bean) {
        return JsonTools.toJson(bean);
    }

    /**
     * 私密聊天Bean
     */
    public static SecretCardMsgBean getSecretCardMsgBean(@Nullable Msg msg) {
        return fromJson(msg, SecretCardMsgBean.class);
    }

    public static String formatSecretCardBean(@Nullable SecretCardMsgBean bean) {
        return JsonTools.toJson(bean);
    }

    /* =========== CydetecCRMCard =========== */
    public static CydetecCRMMsgBean getCydetecCRMMsgBean(@Nullable Msg msg) {
        return fromJson(msg, CydetecCRMMsgBean.class);
    }

    public static String formatCydetecCRMMsgBean(@Nullable CydetecCRMMsgBean bean) {
        return JsonTools.toJson(bean);
    }

    public static GroupInvitationCardMsgBean getGroupInvitationCardMsgBean(@Nullable Msg msg) {
        return fromJson(msg, GroupInvitationCardMsgBean.class);
    }

    public static String formatGroupInvitationCardBean(@Nullable GroupInvitationCardMsgBean bean) {
        return JsonTools.toJson(bean);
    }

    public static String formatSystemNoticeBean(@Nullable SystemNoticeBean bean) {
        return JsonTools.toJson(bean);
    }

    /**
     * Reads only the desc field from the raw content, using org.json instead of Gson. Any
     * exception is logged with the whole message serialized, and null is returned. This covers
     * malformed JSON and a missing desc key, for which getString throws JSONException. A
     * non-string desc such as 5 is returned as "5".
     */
    public static String getUnknowMsgDesc(@NonNull Msg msg) {
        String desc = null;
        String msgContent = msg.getMsgContent();
        try {
            JSONObject json = new JSONObject(msgContent);
            desc = json.getString("desc");
        } catch (Exception e) {
            Logg.e(TAG, "getUnknowMsgDesc error,msg[" + JsonTools.toJson(msg) + "]", e);
        }
        return desc;
    }

    /**
     * A null message gives an empty string. Otherwise the handler registered for msg.getMsgType()
     * builds the short text, with the context and convBean passed through to it.
     */
    public static CharSequence getDisplayString(@NonNull Context context, ConvBean convBean, @Nullable Msg msg) {
        if (msg == null) {
            return "";
        }
        return MsgDescriptionMananger.getInstance().of(msg.getMsgType()).getShortDescription(context, msg, convBean);
    }

    /**
     * A null message gives the four-character text "null" rather than a null reference. Otherwise
     * the type's handler builds the debug text.
     */
    public static String getDebugString(@Nullable Msg msg) {
        if (msg == null) {
            return "null";
        }
        return MsgDescriptionMananger.getInstance().of(msg.getMsgType()).getDebugDescription(msg);
    }

    /**
     * All the get*Bean methods parse through here. A null msg returns null without parsing. Only
     * JsonSyntaxException is caught and logged, which also yields null; any other exception from
     * JsonTools reaches the caller.
     */
    public static <T> T fromJson(Msg msg, Class<T> classOfT) {
        if (msg == null) {
            return null;
        }
        try {
            return JsonTools.fromJson(msg.getMsgContent(), classOfT);
        } catch (JsonSyntaxException e) {
            Logg.e(TAG, "fromJson", e);
        }
        return null;
    }

    public static int getCollapsedMsgType(int msgType) {
        // Adds the offset to the type: type 5 gives 29995 + 5 = 30000.
        return COLLAPESD_MSG_TYPE_OFFSET + msgType;
    }

    public static int getRedefineMsgType(int msgType, int version) {
        // Multiplies the version by the offset and adds the type: version 2 and type 3 give 20003.
        // The arithmetic is plain int, so any version above 214748 overflows and wraps, and a
        // negative version gives a negative result.
        return REDEFINE_MSG_TYPE_OFFSET * version + msgType;
    }
}
