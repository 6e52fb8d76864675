/*
 * Builds the short preview text and a debug line for a stored chat message, with one handler per
 * message type number. Each handler is an anonymous subclass built with its type. Its preview
 * first returns the message's stored summary when that is non-empty. Otherwise it parses the
 * content through MsgContentUtils into a type-specific bean and either returns one of its fields
 * or fills a string resource; when parsing fails it mostly returns an empty string. The debug line
 * joins a shared prefix with the handler's own content dump. The prefix holds the ids and a status
 * label taken from a table built by reflection over MsgStatus constants.
 */
package com.cydetec.sdk.chatui.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.bean.msg.BusinessFunctionMsgBean;
import com.cydetec.sdk.im.bean.msg.CommonStaticImageTextCardBean;
import com.cydetec.sdk.im.bean.msg.CommunityCardBean;
import com.cydetec.sdk.im.bean.msg.FileMsgBean;
import com.cydetec.sdk.im.bean.msg.GifEmoticonMsgBean;
import com.cydetec.sdk.im.bean.msg.GroupConvAddMembersMsgBean;
import com.cydetec.sdk.im.bean.msg.GroupConvChangeTitleMsgBean;
import com.cydetec.sdk.im.bean.msg.GroupConvCreateMsgBean;
import com.cydetec.sdk.im.bean.msg.GroupConvLeaveMsgBean;
import com.cydetec.sdk.im.bean.msg.GroupConvTransferMsgBean;
import com.cydetec.sdk.im.bean.msg.GroupInvitationCardMsgBean;
import com.cydetec.sdk.im.bean.msg.ImageSetMsgBean;
import com.cydetec.sdk.im.bean.msg.NewHouseMsgBean;
import com.cydetec.sdk.im.bean.msg.PublicCardMsgBean;
import com.cydetec.sdk.im.bean.msg.RichTextMsgBean;
import com.cydetec.sdk.im.bean.msg.RoleSystemNoticeMsgBean;
import com.cydetec.sdk.im.bean.msg.SecondHandHouseCardBean;
import com.cydetec.sdk.im.bean.msg.SystemNoticeBean;
import com.cydetec.sdk.im.bean.msg.UniversalCardMsgBean;
import com.cydetec.sdk.im.bean.msg.UrlCardBean;
import com.cydetec.sdk.im.bean.msg.VoiceCallMsgBean;
import com.cydetec.sdk.im.bean.msg.WithdrawMsgBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.net.response.UserSendImageBean;
import com.cydetec.sdk.im.param.MsgStatus;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.regex.Pattern;

/**
 * Base of the per-type handlers. Subclasses supply the preview and the content dump, and the base
 * adds the shared debug prefix. The only state an instance holds is its fixed type number, so one
 * static handler can serve any number of messages from any caller.
 */
public abstract class MsgDescriptionHandler {

    private static final String TAG = "MsgDescriptionHandler";

    /**
     * Handler built with type 0 for messages whose type has no handler of its own. Past the
     * summary, it shows the unknown-type resource and fills in the extra text from MsgContentUtils
     * when there is any.
     */
    static MsgDescriptionHandler UNKNOWN = new MsgDescriptionHandler(0) {
        @Override
        public CharSequence getShortDescription(@NonNull Context context, @NonNull Msg msg, ConvBean convBean) {
            // 未识别消息类型
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            }
            // When the chat UI dependency reports debug mode, the raw type number is toasted and
            // logged as an error on every call. With debug off, this step is skipped and only the
            // text is built.
            if (ChatUiSdk.getChatUiDependency().isDebug()) {
                String text = "未知消息类型, msgType = " + msg.getMsgType();
                ToastUtil.toast(context, text);
                Logg.e(TAG, text);
            }
            // A null or empty result picks the plain unknown resource. Anything else becomes the
            // format argument of the resource that takes a description.
            String unknowMsgDesc = MsgContentUtils.getUnknowMsgDesc(msg);
            if (!TextUtils.isEmpty(unknowMsgDesc)) {
                return context.getString(R.string.chatui_chat_msg_display_type_unknown_with_desc, unknowMsgDesc);
            } else {
                return context.getString(R.string.chatui_chat_msg_display_type_unknown);
            }
        }

        @Nullable
        @Override
        public String getDebugMsgContentDescription(@NonNull Msg msg) {
            // No bean class is known for this type, so the dump shows the raw type number and
            // content.
            return StringUtil.format("msgType: %d, content: %s", msg.getMsgType(), msg.getMsgContent()); // for DEBUG
        }
    };

    /**
     * Plain text previews as the message body itself. With no summary and null content, the
     * preview is null rather than empty.
     */
    static MsgDescriptionHandler TEXT = new MsgDescriptionHandler(-1) {
        @Override
        public CharSequence getShortDescription(@NonNull Context context, @NonNull Msg msg,ConvBean convBean) {
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            }
            return msg.getMsgContent();
        }

        @Nullable
        @Override
        public String getDebugMsgContentDescription(@NonNull Msg msg) {
            // Null content is turned into an empty string, so getDebugDescription never falls back
            // to its parse-error text for this type.
            String msgContent = msg.getMsgContent();
            if (msgContent == null) msgContent = "";
            return msgContent;
        }
    };

    /**
     * Audio, like video, location, image, schedule and secret cards, previews as a fixed resource
     * label. The content is not parsed for the preview.
     */
    static MsgDescriptionHandler AUDIO = new MsgDescriptionHandler(-3) {
        @Override
        public CharSequence getShortDescription(@NonNull Context context, @NonNull Msg msg,ConvBean convBean) {
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            }
            return context.getString(R.string.chatui_chat_msg_display_type_audio);
        }

        @Nullable
        @Override
        public String getDebugMsgContentDescription(@NonNull Msg msg) {
            // Same null-to-empty mapping as the text handler, so the dump is never treated as a
            // parse failure.
            String msgContent = msg.getMsgContent();
            if (msgContent == null) msgContent = "";
            return msgContent;
        }
    };

    /**
     * Fixed video label after the summary check; the content is only echoed in the dump.
     */
    static MsgDescriptionHandler VIDEO = new MsgDescriptionHandler(-8) {
        @Override
        public CharSequence getShortDescription(@NonNull Context context, @NonNull Msg msg, ConvBean convBean) {
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            }
            return context.getString(R.string.chatui_chat_msg_display_type_video);
        }

        @Nullable
        @Override
        public String getDebugMsgContentDescription(@NonNull Msg msg) {
            String msgContent = msg.getMsgContent();
            if (msgContent == null) msgContent = "";
            return msgContent;
        }
    };

    /**
     * Location previews as a fixed label. Its dump returns the content unchanged, so null content
     * shows up as the parse-error line.
     */
    static MsgDescriptionHandler LOCATION = new MsgDescriptionHandler(-9) {
        @Override
        public CharSequence getShortDescription(@NonNull Context context, @NonNull Msg msg, ConvBean convBean) {
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            }
            return context.getString(R.string.chatui_chat_msg_display_type_location);
        }

        @Nullable
        @Override
        public String getDebugMsgContentDescription(@NonNull Msg msg) {
            return msg.getMsgContent();
        }
    };

    /**
     * Previews name the emoticon through the gif resource. When the content does not parse into a
     * bean, the preview is empty.
     */
    static MsgDescriptionHandler EMOTICON_GIF = new MsgDescriptionHandler(109) {
        @Override
        public CharSequence getShortDescription(@NonNull Context context, @NonNull Msg msg, ConvBean convBean) {
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            }
            GifEmoticonMsgBean gifEmoticonMsgBean = parseMsg(msg);
            if (gifEmoticonMsgBean != null) {
                // The emoticon name is the resource's only argument.
                return context.getString(R.string.chatui_chat_msg_display_type_gif, gifEmoticonMsgBean.emoticonName);
            }
            return "";
        }

        @Nullable
        @Override
        public String getDebugMsgContentDescription(@NonNull Msg msg) {
            GifEmoticonMsgBean gifEmoticonMsgBean = parseMsg(msg);
            if (gifEmoticonMsgBean == null) return null;
            // A parse failure returns null just above, which getDebugDescription replaces with its
            // parse-error text.
            return StringUtil.format("bagId: %d, id: %d, name: %s", gifEmoticonMsgBean.emoticonBagId,
                    gifEmoticonMsgBean.emoticonId, gifEmoticonMsgBean.emoticonName);
        }

        // Shared by the preview and the dump so both read the content the same way. It parses
        // again on every call; nothing is cached on the handler.
        GifEmoticonMsgBean parseMsg(Msg msg) {
            return MsgContentUtils.getGifEmoticonMsgBean(msg);
        }
    };

    /**
     * Image previews use a fixed label; only the dump looks inside the parsed image bean.
     */
    static MsgDescriptionHandler IMAGE = new MsgDescriptionHandler(-2) {
        @Override
        public CharSequence getShortDescription(@NonNull Context context, @NonNull Msg msg, ConvBean convBean) {
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            }
            return context.getString(R.string.chatui_chat_msg_display_type_image);
        }

        @Nullable
        @Override
        public String getDebugMsgContentDescription(@NonNull Msg msg) {
            UserSendImageBean imageBean = parseMsg(msg);
            if (imageBean == null) return null;
            // The path comes from the message row itself, while the original comes from the parsed
            // bean.
            return StringUtil.format("path: %s, orig: %s", msg.getFilePath(), imageBean.original);
        }

        UserSendImageBean parseMsg(Msg msg) {
            return MsgContentUtils.getImageBean(msg);
        }
    };

    /**
     * Image sets preview with the number of images. The bean must parse and carry an images array,
     * or the preview is empty.
     */
    static MsgDescriptionHandler IMAGE_SET = new MsgDescriptionHandler(211) {
        @Override
        public CharSequence getShortDescription(@NonNull Context context, @NonNull Msg msg,ConvBean convBean) {
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            }
            ImageSetMsgBean imageSetMsgBean = parseMsg(msg);
            if (imageSetMsgBean != null && imageSetMsgBean.images != null) {
                // The array length is the resource argument: a set of three images passes 3.
                return context.getString(R.string.chatui_chat_msg_display_type_image_set, imageSetMsgBean.images.length);
            }
            return "";
        }

        @Nullable
        @Override
        public String getDebugMsgContentDescription(@NonNull Msg msg) {
            ImageSetMsgBean imageSetMsgBean = parseMsg(msg);
            if (imageSetMsgBean == null) return null;
            // An empty array is reported like a missing one, since element 0 would not exist.
            if (imageSetMsgBean.images != null && imageSetMsgBean.images.length > 0) {
                return StringUtil.format("%d, first: %s", imageSetMsgBean.images.length, imageSetMsgBean.images[0]);
            }
            return "images null";
        }

        ImageSetMsgBean parseMsg(Msg msg) {
            return MsgContentUtils.getImageSetBean(msg);
        }
    };

    /**
     * Public cards preview with their own text rather than a resource.
     */
    static MsgDescriptionHandler PUBLIC_CARD = new MsgDescriptionHandler(310) {
        @Override
        public CharSequence getShortDescription(@NonNull Context context, @NonNull Msg msg,ConvBean convBean) {
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            }
            PublicCardMsgBean publicCardMsgBean = parseMsg(msg);
            if (publicCardMsgBean != null) {
                // A non-empty title wins. Otherwise the content is shown even if it is itself
                // empty or null.
                return TextUtils.isEmpty(publicCardMsgBean.title) ? publicCardMsgBean.content : publicCardMsgBean.title;
            }
            return "";
        }

        @Nullable
        @Override
        public String getDebugMsgContentDescription(@NonNull Msg msg) {
            PublicCardMsgBean publicCardMsgBean = parseMsg(msg);
            if (publicCardMsgBean == null) return null;
            return StringUtil.format("title: %s, url: %s, content: %s", publicCardMsgBean.title,
                    publicCardMsgBean.url, publicCardMsgBean.content);
        }

        PublicCardMsgBean parseMsg(Msg msg) {
            return MsgContentUtils.getPublicCardBean(msg);
        }
    };

    /**
     * Second-hand house listing with type 1. The preview is a filled resource, and a parse failure
     * gives an empty string.
     */
    static MsgDescriptionHandler SECOND_HAND_HOUSE = new MsgDescriptionHandler(1) {
        @Override
        public CharSequence getShortDescription(@NonNull Context context, @NonNull Msg msg,ConvBean convBean) {
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            }
            SecondHandHouseCardBean secondHandHouseCardBean = MsgContentUtils.getSecondHandHouseCardBean(msg);
            if (secondHandHouseCardBean == null) return "";
            // Bedrooms, halls, orientation, rounded area and a price string fill the resource; an
            // area of 89.6 is shown as 90. HouseUtil builds the price string from the house type,
            // the numeric price and price_text.
            return context.getString(R.string.chatui_chat_msg_display_type_second_hand_house,
                    secondHandHouseCardBean.houseBedroomCount, secondHandHouseCardBean.houseHallCount,
                    secondHandHouseCardBean.orientation, Math.round(secondHandHouseCardBean.area),
                    HouseUtil.getHousePriceDisplayString(context, secondHandHouseCardBean.houseType,
                            secondHandHouseCardBean.price, secondHandHouseCardBean.price_text));
        }

        @Nullable
        @Override
        public String getDebugMsgContentDescription(@NonNull Msg msg) {
            SecondHandHouseCardBean bean = MsgContentUtils.getSecondHandHouseCardBean(msg);
            if (bean == null) return null;
            // The same dump pattern is repeated by the two handlers below, which parse the same
            // bean class.
            return StringUtil.format("%s, type: %d, state: %d, %d室%d厅, %s, %fm^2, %d, code: %s, scheme: %s, img: %s",
                    bean.houseName, bean.houseType, bean.houseState,
                    bean.houseBedroomCount, bean.houseHallCount, bean.orientation, bean.area,
                    bean.price, bean.houseCode, bean.schemeUrl, bean.houseImgUrl);
        }
    };
    //线上看房消息
    static MsgDescriptionHandler SECOND_HAND_HOUSE_ONLINE_KANFANG = new MsgDescriptionHandler(2) {
        @Override
        public CharSequence getShortDescription(@NonNull Context context, @NonNull Msg msg, ConvBean convBean) {
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            }
            // This variant parses the same listing bean but previews only the house name. It is
            // empty when the bean or the name is missing.
            SecondHandHouseCardBean secondHandHouseCardBean = MsgContentUtils.getSecondHandHouseCardBean(msg);
            if (secondHandHouseCardBean != null && secondHandHouseCardBean.houseName != null) {
                return secondHandHouseCardBean.houseName;
            }
            return "";
        }

        @Nullable
        @Override
        public String getDebugMsgContentDescription(@NonNull Msg msg) {
            SecondHandHouseCardBean bean = MsgContentUtils.getSecondHandHouseCardBean(msg);
            if (bean == null) return null;
            return StringUtil.format("%s, type: %d, state: %d, %d室%d厅, %s, %fm^2, %d, code: %s, scheme: %s, img: %s",
                    bean.houseName, bean.houseType, bean.houseState,
                    bean.houseBedroomCount, bean.houseHallCount, bean.orientation, bean.area,
                    bean.price, bean.houseCode, bean.schemeUrl, bean.houseImgUrl);
        }
    };
    //二手房如实看房消息
    static MsgDescriptionHandler SECOND_HAND_HOUSE_RUSHI_KANFANG = new MsgDescriptionHandler(3) {
        @Override
        public CharSequence getShortDescription(@NonNull Context context, @NonNull Msg msg,ConvBean convBean) {
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            }
            // Same rule as the type 2 handler: house name only, empty when the bean or the name is
            // missing.
            SecondHandHouseCardBean secondHandHouseCardBean = MsgContentUtils.getSecondHandHouseCardBean(msg);
            if (secondHandHouseCardBean != null && secondHandHouseCardBean.houseName != null) {
                return secondHandHouseCardBean.houseName;
            }
            return "";
        }

        @Nullable
        @Override
        public String getDebugMsgContentDescription(@NonNull Msg msg) {
            SecondHandHouseCardBean bean = MsgContentUtils.getSecondHandHouseCardBean(msg);
            if (bean == null) return null;
            return StringUtil.format("%s, type: %d, state: %d, %d室%d厅, %s, %fm^2, %d, code: %s, scheme: %s, img: %s",
                    bean.houseName, bean.houseType, bean.houseState,
                    bean.houseBedroomCount, bean.houseHallCount, bean.orientation, bean.area,
                    bean.price, bean.houseCode, bean.schemeUrl, bean.houseImgUrl);
        }
    };

    /**
     * New-house cards parse their own bean class, but their dump is just the content with null
     * mapped to empty.
     */
    static MsgDescriptionHandler NEW_HOUSE = new MsgDescriptionHandler(6) {
        @Override
        public CharSequence getShortDescription(@NonNull Context context, @NonNull Msg msg,ConvBean convBean) {
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            }
            NewHouseMsgBean newHouseMsgBean = MsgContentUtils.getNewHouseCardBean(msg);
            if (newHouseMsgBean == null) return "";
            // Building name and address are the two resource arguments.
            return context.getString(R.string.chatui_chat_msg_display_type_new_house, newHouseMsgBean.buildingName, newHouseMsgBean.address);
        }

        @Nullable
        @Override
        public String getDebugMsgContentDescription(@NonNull Msg msg) {
            String msgContent = msg.getMsgContent();
            if (msgContent == null) msgContent = "";
            return msgContent;
        }
    };

    /**
     * URL cards preview through a resource filled with the card title.
     */
    static MsgDescriptionHandler URL_CARD = new MsgDescriptionHandler(99) {
        @Override
        public CharSequence getShortDescription(@NonNull Context context, @NonNull Msg msg,ConvBean convBean) {
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            }
            UrlCardBean urlCardBean = MsgContentUtils.getUrlCardBean(msg);
            if (urlCardBean == null) return "";
            return context.getString(R.string.chatui_chat_msg_display_type_url_card, urlCardBean.title);
        }

        @Nullable
        @Override
        public String getDebugMsgContentDescription(@NonNull Msg msg) {
            UrlCardBean urlCardBean = MsgContentUtils.getUrlCardBean(msg);
            if (urlCardBean == null) return null;
            // Title, url, content and cover url are listed in that order.
            return StringUtil.format("title: %s, url: %s, content: %s, cover: %s", urlCardBean.title, urlCardBean.url,
                    urlCardBean.content, urlCardBean.coverUrl);
        }
    };

    /**
     * File messages preview through a resource filled with the file name.
     */
    static MsgDescriptionHandler FILE_MSG = new MsgDescriptionHandler(-6) {
        @Override
        public CharSequence getShortDescription(@NonNull Context context, @NonNull Msg msg,ConvBean convBean) {
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            }
            FileMsgBean fileMsgBean = MsgContentUtils.getFileBean(msg);
            if (fileMsgBean == null) return "";
            return context.getString(R.string.chatui_chat_msg_display_type_file_msg, fileMsgBean.name);
        }

        @Nullable
        @Override
        public String getDebugMsgContentDescription(@NonNull Msg msg) {
            FileMsgBean f = MsgContentUtils.getFileBean(msg);
            if (f == null) return null;
            // The size is appended as text via string concatenation, so a numeric size is turned
            // into a string before formatting.
            return StringUtil.format("name: %s, url: %s, type: %s, cover: %s", f.name, f.url, f.type, f.size + "");
        }
    };

    /**
     * Schedule cards use a fixed label; the dump is the raw content.
     */
    static MsgDescriptionHandler SCHEDULE_CARD = new MsgDescriptionHandler(5) {
        @Override
        public CharSequence getShortDescription(@NonNull Context context, @NonNull Msg msg,ConvBean convBean) {
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            }
            return context.getString(R.string.chatui_chat_msg_display_type_schedule_card);
        }

        @Nullable
        @Override
        public String getDebugMsgContentDescription(@NonNull Msg msg) {
            return msg.getMsgContent();
        }
    };
    /**
     * Community cards preview through a resource filled with the community title.
     */
    static MsgDescriptionHandler COMMUNITY_CARD = new MsgDescriptionHandler(7) {
        @Override
        public CharSequence getShortDescription(@NonNull Context context, @NonNull Msg msg,ConvBean convBean) {
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            }
            CommunityCardBean communityCardBean = MsgContentUtils.getCommunityCardBean(msg);
            if (communityCardBean == null) return "";
            return context.getString(R.string.chatui_chat_msg_display_type_community_card, communityCardBean.communityTitle);
        }

        @Nullable
        @Override
        public String getDebugMsgContentDescription(@NonNull Msg msg) {
            return msg.getMsgContent();
        }
    };

    /**
     * Business-function messages return the bean's alert field as is.
     */
    static MsgDescriptionHandler BUSINESS_FUNCTION = new MsgDescriptionHandler(8) {
        @Override
        public CharSequence getShortDescription(@NonNull Context context, @NonNull Msg msg,ConvBean convBean) {
            if (!TextUtils.isEmpty(msg.getMsgSummary())){
                return msg.getMsgSummary();
            }
            BusinessFunctionMsgBean businessFunctionBean = MsgContentUtils.getBusinessFunctionBean(msg);
            if (businessFunctionBean == null) return "";
            // No fallback here: a bean without an alert gives a null preview.
            return businessFunctionBean.alert;
        }

        @Nullable
        @Override
        public String getDebugMsgContentDescription(@NonNull Msg msg) {
            return msg.getMsgContent();
        }
    };

    /**
     * Auto replies wrap the raw content in the auto-reply resource without parsing it.
     */
    static MsgDescriptionHandler AUTO_REPLY = new MsgDescriptionHandler(105) {
        @Override
        public CharSequence getShortDescription(@NonNull Context context, @NonNull Msg msg,ConvBean convBean) {
            if (!TextUtils.isEmpty(msg.getMsgSummary())){
                return msg.getMsgSummary();
            }
            return context.getString(R.string.chatui_chat_msg_display_type_auto_reply, msg.getMsgContent());
        }

        @Nullable
        @Override
        public String getDebugMsgContentDescription(@NonNull Msg msg) {
            return msg.getMsgContent();
        }
    };

    /**
     * Secret cards show a fixed label whatever their content.
     */
    static MsgDescriptionHandler SECRET_CARD = new MsgDescriptionHandler(320) {
        @Override
        public CharSequence getShortDescription(@NonNull Context context, @NonNull Msg msg,ConvBean convBean) {
            if (!TextUtils.isEmpty(msg.getMsgSummary())){
                return msg.getMsgSummary();
            }
            return context.getString(R.string.chatui_chat_msg_display_type_secret_card);
        }

        @Nullable
        @Override
        public String getDebugMsgContentDescription(@NonNull Msg msg) {
            return msg.getMsgContent();
        }
    };

    /**
     * Group creation, type 160, is the first of five group-status handlers, 160 to 164. They share
     * one template and differ only in the bean class they parse.
     */
    static MsgDescriptionHandler GROUP_CREATE = new MsgDescriptionHandler(160) {
        @Override
        public CharSequence getShortDescription(@NonNull Context context, @NonNull Msg msg,ConvBean convBean) {
            if (!TextUtils.isEmpty(msg.getMsgSummary())){
                return msg.getMsgSummary();
            }
            GroupConvCreateMsgBean tempBean = MsgContentUtils.fromJson(msg, GroupConvCreateMsgBean.class);
            // A missing or empty desc gives an empty preview rather than the bare template.
            if (tempBean == null || TextUtils.isEmpty(tempBean.desc)) {
                return "";
            }
            // The template is fetched as a plain string and filled by StringUtil.format, not by
            // getString with arguments.
            return StringUtil.format(context.getString(R.string.chatui_chat_msg_display_type_group_status_related_template), tempBean.desc);
        }

        @Nullable
        @Override
        public String getDebugMsgContentDescription(@NonNull Msg msg) {
            return msg.getMsgContent();
        }
    };

    static MsgDescriptionHandler GROUP_TRANSFER = new MsgDescriptionHandler(161) {
        @Override
        public CharSequence getShortDescription(@NonNull Context context, @NonNull Msg msg,ConvBean convBean) {
            if (!TextUtils.isEmpty(msg.getMsgSummary())){
                return msg.getMsgSummary();
            }
            // Same flow as type 160, parsing the ownership-transfer bean.
            GroupConvTransferMsgBean tempBean = MsgContentUtils.fromJson(msg, GroupConvTransferMsgBean.class);
            if (tempBean == null || TextUtils.isEmpty(tempBean.desc)) {
                return "";
            }
            return StringUtil.format(context.getString(R.string.chatui_chat_msg_display_type_group_status_related_template), tempBean.desc);
        }

        @Nullable
        @Override
        public String getDebugMsgContentDescription(@NonNull Msg msg) {
            return msg.getMsgContent();
        }
    };

    static MsgDescriptionHandler GROUP_ADD_MEMBERS = new MsgDescriptionHandler(162) {
        @Override
        public CharSequence getShortDescription(@NonNull Context context, @NonNull Msg msg,ConvBean convBean) {
            if (!TextUtils.isEmpty(msg.getMsgSummary())){
                return msg.getMsgSummary();
            }
            // Same flow as type 160, parsing the add-members bean.
            GroupConvAddMembersMsgBean tempBean = MsgContentUtils.fromJson(msg, GroupConvAddMembersMsgBean.class);
            if (tempBean == null || TextUtils.isEmpty(tempBean.desc)) {
                return "";
            }
            return StringUtil.format(context.getString(R.string.chatui_chat_msg_display_type_group_status_related_template), tempBean.desc);
        }

        @Nullable
        @Override
        public String getDebugMsgContentDescription(@NonNull Msg msg) {
            return msg.getMsgContent();
        }
    };

    static MsgDescriptionHandler GROUP_LEAVE = new MsgDescriptionHandler(163) {
        @Override
        public CharSequence getShortDescription(@NonNull Context context, @NonNull Msg msg,ConvBean convBean) {
            if (!TextUtils.isEmpty(msg.getMsgSummary())){
                return msg.getMsgSummary();
            }
            // Same flow as type 160, parsing the leave bean.
            GroupConvLeaveMsgBean tempBean = MsgContentUtils.fromJson(msg, GroupConvLeaveMsgBean.class);
            if (tempBean == null || TextUtils.isEmpty(tempBean.desc)) {
                return "";
            }
            return StringUtil.format(context.getString(R.string.chatui_chat_msg_display_type_group_status_related_template), tempBean.desc);
        }

        @Nullable
        @Override
        public String getDebugMsgContentDescription(@NonNull Msg msg) {
            return msg.getMsgContent();
        }
    };

    static MsgDescriptionHandler GROUP_CHANGE_TITLE = new MsgDescriptionHandler(164) {
        @Override
        public CharSequence getShortDescription(@NonNull Context context, @NonNull Msg msg,ConvBean convBean) {
            if (!TextUtils.isEmpty(msg.getMsgSummary())){
                return msg.getMsgSummary();
            }
            // Same flow as type 160, parsing the title-change bean.
            GroupConvChangeTitleMsgBean tempBean = MsgContentUtils.fromJson(msg, GroupConvChangeTitleMsgBean.class);
            if (tempBean == null || TextUtils.isEmpty(tempBean.desc)) {
                return "";
            }
            return StringUtil.format(context.getString(R.string.chatui_chat_msg_display_type_group_status_related_template), tempBean.desc);
        }

        @Nullable
        @Override
        public String getDebugMsgContentDescription(@NonNull Msg msg) {
            return msg.getMsgContent();
        }
    };
    static MsgDescriptionHandler NEW_RICH_TEXT = new MsgDescriptionHandler(121){

        @Override
        public CharSequence getShortDescription(@NonNull Context context, @NonNull Msg msg, ConvBean convBean) {
            if (!TextUtils.isEmpty(msg.getMsgSummary())){
                return msg.getMsgSummary();
            }
            // Rich text previews with the bean's desc, and with an empty string when the bean or
            // the desc is missing.
            RichTextMsgBean bean = MsgContentUtils.getRichTextMsgBean(msg);
            if (bean == null || TextUtils.isEmpty(bean.desc)) {
                return "";
            }
            return bean.desc;
        }

        @Nullable
        @Override
        public String getDebugMsgContentDescription(@NonNull Msg msg) {
            return msg.getMsgContent();
        }
    };

    /**
     * Withdrawn messages are worded differently depending on whether the current user sent them.
     */
    static MsgDescriptionHandler WITHDRAW_MSG = new MsgDescriptionHandler(802) {
        @Override
        public CharSequence getShortDescription(@NonNull Context context, @NonNull Msg msg, ConvBean conv) {
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            }
            // Without a conversation there is no member list to name the sender from. The handler
            // then returns empty before parsing, even when the content carries a desc.
            if (conv == null) {
                return "";
            }
            WithdrawMsgBean bean = MsgContentUtils.getWithdrawMsgBean(msg);
            MyInfoBean mMyInfo = ChatUiSdk.getMyInfo();
            // The sender is compared by id with the profile from ChatUiSdk.getMyInfo. A null
            // profile sends every message down the other-sender path.
            if (mMyInfo != null && TextUtils.equals(msg.getMsgFrom(), mMyInfo.userId)) {
                if (bean != null && null != bean.desc) {
                    // Pattern.quote makes the quoted user name match literally, even if it holds
                    // regex characters. Only the first quoted occurrence is replaced by the polite
                    // second-person word. For a desc starting with "A" and a userName of A, the
                    // result starts with that word instead.
                    return bean.desc.replaceFirst(Pattern.quote("\"" + mMyInfo.userName + "\""), "您");
                }
                //自己撤回了自己的消息
                return context.getString(R.string.chatui_chat_msg_display_type_withdraw_from_you);
            }

            // For other senders, a desc from the content is shown unchanged.
            if (bean != null && null != bean.desc) {
                return bean.desc;
            }

            // 别人撤回了自己的消息 "xxx撤回了一条消息";
            if (CollectionUtil.isNotEmpty(conv.members)) {
                // Otherwise the sender is looked up among the conversation members by ucid. The
                // first match supplies the display name for the resource; no match, or no members,
                // leaves the preview empty.
                for (ShortUserInfo user : conv.members) {
                    if (user.ucid.equals(msg.getMsgFrom())) {
                        String peerDisplayName = ConvUiHelper.getPeerDisplayName(user);
                        return context.getString(R.string.chatui_chat_msg_display_type_withdraw_from_others, peerDisplayName);
                    }
                }
            }

            return "";
        }

        @Nullable
        @Override
        public String getDebugMsgContentDescription(@NonNull Msg msg) {
            return msg.getMsgContent();
        }
    };

    /**
     * Group invitation cards preview with a fixed label.
     */
    static MsgDescriptionHandler GROUP_INVITATION_MSG = new MsgDescriptionHandler(122) {
        @Override
        public CharSequence getShortDescription(@NonNull Context context, @NonNull Msg msg, ConvBean convBean) {
            if (!TextUtils.isEmpty(msg.getMsgSummary())){
                return msg.getMsgSummary();
            }
            GroupInvitationCardMsgBean bean = MsgContentUtils.getGroupInvitationCardMsgBean(msg);
            // The bean is parsed only to decide between the label and an empty string. Content
            // that does not parse shows nothing.
            if (bean == null) return "";
            return context.getString(R.string.chatui_chat_msg_display_type_group_invitation_card_msg);
        }

        @Nullable
        @Override
        public String getDebugMsgContentDescription(@NonNull Msg msg) {
            GroupInvitationCardMsgBean shareCard = MsgContentUtils.getGroupInvitationCardMsgBean(msg);
            if (shareCard == null) return null;
            // The convId and ts are concatenated with an empty string so they reach the pattern as
            // text.
            return StringUtil.format("shareUcid: %s, convId: %s, name: %s,content: %s,ts: %s, sign: %s, avatar: %s",
                    shareCard.shareUcid, shareCard.convId + "", shareCard.name,
                    shareCard.content, shareCard.ts + "", shareCard.sign, shareCard.avatar);
        }
    };

    /**
     * System notices parse their content with fromJson into SystemNoticeBean.
     */
    static MsgDescriptionHandler SYSTEM_NOTICE_MSG = new MsgDescriptionHandler(-7) {
        @Override
        public CharSequence getShortDescription(@NonNull Context context, @NonNull Msg msg, ConvBean convBean) {
            if (!TextUtils.isEmpty(msg.getMsgSummary())){
                return msg.getMsgSummary();
            }
            SystemNoticeBean bean = MsgContentUtils.fromJson(msg, SystemNoticeBean.class);
            if (bean == null) return "";
            // push_content is preferred and desc is the second choice. An empty string is returned
            // when both are empty.
            if (!TextUtils.isEmpty(bean.push_content)) {
                return bean.push_content;
            } else if (!TextUtils.isEmpty(bean.desc)) {
                return bean.desc;
            }
            return "";
        }

        @Nullable
        @Override
        public String getDebugMsgContentDescription(@NonNull Msg msg) {
            SystemNoticeBean bean = MsgContentUtils.fromJson(msg, SystemNoticeBean.class);
            if (bean == null) return null;
            return StringUtil.format("notice: %s, desc: %s, push_content: %s", bean.notice, bean.desc,
                    bean.push_content);
        }
    };

    /**
     * Role-specific system notices read only push_content for the preview.
     */
    static MsgDescriptionHandler ROLE_SYSTEM_NOTICE = new MsgDescriptionHandler(124) {
        @Override
        public CharSequence getShortDescription(@NonNull Context context, @NonNull Msg msg, ConvBean convBean) {
            if (!TextUtils.isEmpty(msg.getMsgSummary())){
                return msg.getMsgSummary();
            }
            RoleSystemNoticeMsgBean bean = MsgContentUtils.fromJson(msg, RoleSystemNoticeMsgBean.class);
            if (bean == null) return "";
            // desc is not a fallback here, although it appears in the debug dump.
            if (!TextUtils.isEmpty(bean.push_content)) {
                return bean.push_content;
            }  else {
                return "";
            }
        }

        @Nullable
        @Override
        public String getDebugMsgContentDescription(@NonNull Msg msg) {
            RoleSystemNoticeMsgBean bean = MsgContentUtils.fromJson(msg, RoleSystemNoticeMsgBean.class);
            if (bean == null) return null;
            return StringUtil.format("sender_content: %s, receiver_content: %s, push_content: %s, desc: %s",
                    bean.sender_content, bean.receiver_content, bean.push_content, bean.desc);
        }
    };

    /**
     * Universal cards of type 330 parse UniversalCardMsgBean with its snake_case push_content
     * field.
     */
    static MsgDescriptionHandler UNIVERSAL_CARD_NOTICE = new MsgDescriptionHandler(330) {
        @Override
        public CharSequence getShortDescription(@NonNull Context context, @NonNull Msg msg, ConvBean convBean) {
            if (!TextUtils.isEmpty(msg.getMsgSummary())){
                return msg.getMsgSummary();
            }
            UniversalCardMsgBean bean = MsgContentUtils.fromJson(msg, UniversalCardMsgBean.class);
            if (bean == null) return "";
            if (!TextUtils.isEmpty(bean.push_content)) {
                return bean.push_content;
            }  else {
                return "";
            }
        }

        @Nullable
        @Override
        public String getDebugMsgContentDescription(@NonNull Msg msg) {
            UniversalCardMsgBean bean = MsgContentUtils.fromJson(msg, UniversalCardMsgBean.class);
            if (bean == null) return null;
            return StringUtil.format("push_content: %s, desc: %s",
                    bean.push_content, bean.desc);
        }
    };
    static MsgDescriptionHandler STATIC_UNIVERSAL_CARD_NOTICE = new MsgDescriptionHandler(331) {
        @Override
        public CharSequence getShortDescription(@NonNull Context context, @NonNull Msg msg, ConvBean convBean) {
            if (!TextUtils.isEmpty(msg.getMsgSummary())){
                return msg.getMsgSummary();
            }
            // Type 331 parses a different class, UniversalCardBean, whose field is pushContent.
            // Otherwise the flow matches type 330.
            UniversalCardBean bean = MsgContentUtils.fromJson(msg, UniversalCardBean.class);
            if (bean == null) return "";
            if (!TextUtils.isEmpty(bean.pushContent)) {
                return bean.pushContent;
            }  else {
                return "";
            }
        }

        @Nullable
        @Override
        public String getDebugMsgContentDescription(@NonNull Msg msg) {
            UniversalCardBean bean = MsgContentUtils.fromJson(msg, UniversalCardBean.class);
            if (bean == null) return null;
            return StringUtil.format("push_content: %s, desc: %s",
                    bean.pushContent, bean.desc);
        }
    };

    /**
     * Voice call records show different text to the caller and to the other side.
     */
    static MsgDescriptionHandler VOICE_CALL = new MsgDescriptionHandler(126) {
        @Override
        public CharSequence getShortDescription(@NonNull Context context, @NonNull Msg msg, ConvBean convBean) {
            if (!TextUtils.isEmpty(msg.getMsgSummary())){
                return msg.getMsgSummary();
            }
            VoiceCallMsgBean bean = MsgContentUtils.fromJson(msg, VoiceCallMsgBean.class);
            if (bean == null) return "";
            // The current user as sender sees sender_content, and everyone else sees
            // receiver_content. The id comes from ConvUiHelper here, not from ChatUiSdk.getMyInfo
            // as in the withdraw handler.
            if (TextUtils.equals(ConvUiHelper.getMyUserId(),msg.getMsgFrom())){
                return bean.sender_content;
            } else {
                return bean.receiver_content;
            }

        }

        @Nullable
        @Override
        public String getDebugMsgContentDescription(@NonNull Msg msg) {
            VoiceCallMsgBean bean = MsgContentUtils.fromJson(msg, VoiceCallMsgBean.class);
            if (bean == null) return null;
            return StringUtil.format("sender_content: %s, receiver_content: %s ",
                    bean.sender_content, bean.receiver_content);
        }
    };

    static MsgDescriptionHandler COMMON_STATIC_IMAGE_TEXT_CARD = new MsgDescriptionHandler(125) {
        @Override
        public CharSequence getShortDescription(@NonNull Context context, @NonNull Msg msg, ConvBean convBean) {
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            }
            // Parsed through a dedicated MsgContentUtils getter rather than fromJson. The preview
            // is push_content, or empty when that is missing.
            CommonStaticImageTextCardBean bean = MsgContentUtils.getCommonStaticImageTextCardBean(msg);
            if (bean == null) return "";
            if (!TextUtils.isEmpty(bean.push_content)) {
                return bean.push_content;
            } else {
                return "";
            }
        }

        @Nullable
        @Override
        public String getDebugMsgContentDescription(@NonNull Msg msg) {
            CommonStaticImageTextCardBean bean = MsgContentUtils.getCommonStaticImageTextCardBean(msg);
            if (bean == null) return null;
            return StringUtil.format("push_content: %s, desc: %s",
                    bean.push_content, bean.desc);
        }
    };

    // 消息类型
    private final int mMsgType;

    /**
     * Builds one debug line: the shared prefix from getCommonDebugString, then the handler's
     * content dump. A null msg short-circuits to a fixed message. Anonymous subclasses report an
     * empty simple name, so for the handlers declared here the tag part is empty.
     */
    @NonNull
    public String getDebugDescription(@Nullable Msg msg) {
        if (msg == null) return getClass().getSimpleName() + ": msg is null";
        String debugContent = getDebugMsgContentDescription(msg);
        // Most parsing handlers return null when the content does not parse. The raw content is
        // then shown after a parse-error label, so the line is never left without content.
        if (debugContent == null) {
            debugContent = "error parse content: " + msg.getMsgContent(); // for DEBUG
        }
        return getCommonDebugString(getClass().getSimpleName(), msg) + ", " + debugContent;
    }

    /**
     * Stores the number later returned by getMsgType. The handlers here pass negative values for
     * types such as text, image and audio, and positive ones for cards and notices.
     */
    public MsgDescriptionHandler(int msgType) {
        mMsgType = msgType;
    }

    /**
     * Every implementation here returns the stored summary first when it is non-empty. The context
     * is used to read string resources. convBean may be null; only the withdraw handler reads it,
     * and it returns empty without it.
     */
    public abstract CharSequence getShortDescription(@NonNull Context context, @NonNull Msg msg, ConvBean convBean);

    /**
     * Returns the type-specific part of the debug line. Null means the content could not be parsed
     * and lets getDebugDescription substitute the raw content.
     */
    @Nullable
    public abstract String getDebugMsgContentDescription(@NonNull Msg msg);

    /**
     * The type given at construction. Nothing in this class looks a handler up by it.
     */
    public int getMsgType() {
        return mMsgType;
    }

    /**
     * Gives the tag, message id, local id and a status label. For msgId 10, localMsgId 4 and a
     * status mapped to x, it yields the tag, then msgId: 10, localMsgId: 4, x. An unmapped status
     * 7 shows as status: 7 instead.
     */
    private static String getCommonDebugString(@NonNull String tag, @NonNull Msg msg) {
        String statusLabel = DEBUG_MSG_STATUS_MAP.get(msg.getStatus());
        if (statusLabel == null) {
            statusLabel = "status: " + msg.getStatus();
        }
        return StringUtil.format("%s: msgId: %d, localMsgId: %d, %s", tag, msg.getMsgId(), msg.getLocalMsgId(), statusLabel);
    }

    /**
     * Declared after the handler fields, so it is filled only once all handlers exist. It is read
     * only from getCommonDebugString, which no constructor or static initializer calls.
     */
    private static final SparseArray<String> DEBUG_MSG_STATUS_MAP = initDebugMsgStatusMap();

    private static SparseArray<String> initDebugMsgStatusMap() {
        SparseArray<String> map = new SparseArray<>();
        // getFields returns public fields only, inherited ones included. The check below keeps
        // only fields that are both static and final.
        Field[] fields = MsgStatus.class.getFields();
        // Five characters, the length of send_, are cut from each name whether or not it starts
        // with that prefix. Names of five characters or fewer are skipped, so no label is ever
        // empty.
        int prefix = "send_".length();
        for (Field field : fields) {
            //noinspection ConstantConditions
            if ((field.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) != (Modifier.STATIC | Modifier.FINAL)) {
                continue;
            }
            String name = field.getName();
            if (name.length() <= prefix) continue;
            // strip the common prefix to get a short status label
            name = name.substring(prefix);
            try {
                // The constant's int value keys the label, so a field send_xyz with value 3 maps 3
                // to xyz. Two constants with the same value leave the label of whichever comes
                // later in the getFields order.
                map.put(field.getInt(null), name);
            } catch (IllegalAccessException e) {
                // A field that cannot be read is reported and skipped, and the rest of the table
                // is still built.
                e.printStackTrace();
            }
        }
        // Built once and shared by every handler, since it is static.
        return map;
    }
}
