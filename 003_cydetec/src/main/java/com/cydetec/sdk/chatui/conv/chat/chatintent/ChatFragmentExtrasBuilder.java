/*
 * Fluent builder for the chat screen's argument bundle. Each call writes its values under a fixed
 * key, and a later call on the same key replaces the earlier value, so only the last conversation,
 * message or redirect set is kept. All message helpers go through msg, each passing its own type
 * number and usually the bean as JSON content. get returns a copy, so the builder can keep
 * changing after a bundle has been handed out.
 */
package com.cydetec.sdk.chatui.conv.chat.chatintent;

import android.os.Bundle;

import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.im.bean.msg.CommunityCardBean;
import com.cydetec.sdk.im.bean.msg.FileMsgBean;
import com.cydetec.sdk.im.bean.msg.GroupInvitationCardMsgBean;
import com.cydetec.sdk.im.bean.msg.ImageMsgBean;
import com.cydetec.sdk.im.bean.msg.NewHouseMsgBean;
import com.cydetec.sdk.im.bean.msg.ScheduleCardBean;
import com.cydetec.sdk.im.bean.msg.SecondHandHouseCardBean;
import com.cydetec.sdk.im.bean.msg.UrlCardBean;

import java.io.File;
import java.util.List;

/**
 * Builds the chat screen's arguments: the conversation (by id, or by peer user), an optional
 * message to send when it opens (type and content, as the message types number them), and the
 * source the chat was opened from.
 */
public class ChatFragmentExtrasBuilder implements IUserInfo, IChatFragmentErtrasBuilderActions {
    /**
     * ChatConvCreator tries this key first and uses it only when it is positive.
     */
    public static final String KEY_CONV_ID = "com.cydetec.sdk.chatui.chat.convId";
    public static final String KEY_CONV_TYPE = "com.cydetec.sdk.chatui.chat.convType";
    public static final String KEY_TITLE = "com.cydetec.sdk.chatui.chat.title";
    /**
     * Used by ChatConvCreator only when no positive conversation id is present.
     */
    public static final String KEY_USER_ID = "com.cydetec.sdk.chatui.chat.userId";
    /**
     * ChatConvCreator.resetConversation reads this to keep the conversation already shown.
     */
    public static final String KEY_CURRENT_CONV = "com.cydetec.sdk.chatui.chat.currentConv";
    public static final String KEY_MSG_TYPE = "com.cydetec.sdk.chatui.chat.msgType";
    public static final String KEY_MSG_CONTENT = "com.cydetec.sdk.chatui.chat.msgContent";
    public static final String KEY_MSG_FILE = "com.cydetec.sdk.chatui.chat.msgFile";
    public static final String KEY_REDIRECT = "com.cydetec.sdk.chatui.chat.redirect";
    /**
     * JSON of the source fields; ChatConvCreator parses it into its source map.
     */
    public static final String KEY_SOURCE = "com.cydetec.sdk.chatui.chat.source";
    public static final String KEY_SCROLL_TO_MSG = "com.cydetec.sdk.chatui.chat.scrollToMsg";

    private final Bundle mBundle = new Bundle();

    public ChatFragmentExtrasBuilder() {
    }

    /** source: where the chat was opened from (JSON of the source fields). */
    public ChatFragmentExtrasBuilder(String source) {
        mBundle.putString(KEY_SOURCE, source);
    }

    @Override
    public IChatFragmentErtrasBuilderActions convId(long convId) {
        mBundle.putLong(KEY_CONV_ID, convId);
        return this;
    }

    /**
     * A non-numeric id, such as "abc", leaves the bundle unchanged instead of throwing.
     */
    @Override
    public IChatFragmentErtrasBuilderActions convId(String convId) {
        try {
            return convId(Long.parseLong(convId));
        } catch (NumberFormatException e) {
            return this;
        }
    }

    @Override
    public IChatFragmentErtrasBuilderActions convInfo(long convId, int convType, String title) {
        mBundle.putLong(KEY_CONV_ID, convId);
        mBundle.putInt(KEY_CONV_TYPE, convType);
        mBundle.putString(KEY_TITLE, title);
        return this;
    }

    @Override
    public IChatFragmentErtrasBuilderActions userId(String userId) {
        mBundle.putString(KEY_USER_ID, userId);
        return this;
    }

    /**
     * The user name is stored as the chat title.
     */
    @Override
    public IChatFragmentErtrasBuilderActions userWithConvType(String userId, String userName, int convType) {
        mBundle.putString(KEY_USER_ID, userId);
        mBundle.putString(KEY_TITLE, userName);
        mBundle.putInt(KEY_CONV_TYPE, convType);
        return this;
    }

    @Override
    public IChatFragmentErtrasBuilderActions sendToCurrentConv() {
        mBundle.putBoolean(KEY_CURRENT_CONV, true);
        return this;
    }

    @Override
    public IChatFragmentErtrasBuilderActions msg(int msgType, String msgContent) {
        mBundle.putInt(KEY_MSG_TYPE, msgType);
        mBundle.putString(KEY_MSG_CONTENT, msgContent);
        return this;
    }

    @Override
    public IChatFragmentErtrasBuilderActions msg(Integer msgType, String msgContent) {
        return msg(msgType == null ? 0 : msgType.intValue(), msgContent);
    }

    @Override
    public IChatFragmentErtrasBuilderActions textMsg(String text) {
        return msg(-1, text);
    }

    @Override
    public IChatFragmentErtrasBuilderActions imageMsg(File file) {
        mBundle.putString(KEY_MSG_FILE, file.getAbsolutePath());
        return msg(-2, null);
    }

    @Override
    public IChatFragmentErtrasBuilderActions imageMsg(ImageMsgBean bean) {
        return msg(-2, JsonTools.toJson(bean));
    }

    @Override
    public IChatFragmentErtrasBuilderActions secondHandHouseCard(SecondHandHouseCardBean bean) {
        return msg(1, JsonTools.toJson(bean));
    }

    @Override
    public IChatFragmentErtrasBuilderActions secondHandHouseCardList(List<SecondHandHouseCardBean> beans) {
        return msg(1, JsonTools.toJson(beans));
    }

    @Override
    public IChatFragmentErtrasBuilderActions secondHandHouseOnlineDaikanMsg(SecondHandHouseCardBean bean) {
        return msg(2, JsonTools.toJson(bean));
    }

    @Override
    public IChatFragmentErtrasBuilderActions secondHandHouseRushiDaikanMsg(SecondHandHouseCardBean bean) {
        return msg(3, JsonTools.toJson(bean));
    }

    @Override
    public IChatFragmentErtrasBuilderActions scheduleCard(ScheduleCardBean bean) {
        return msg(5, JsonTools.toJson(bean));
    }

    @Override
    public IChatFragmentErtrasBuilderActions newHouseCard(NewHouseMsgBean bean) {
        return msg(6, JsonTools.toJson(bean));
    }

    @Override
    public IChatFragmentErtrasBuilderActions communityCard(CommunityCardBean bean) {
        return msg(7, JsonTools.toJson(bean));
    }

    @Override
    public IChatFragmentErtrasBuilderActions urlCard(UrlCardBean bean) {
        return msg(99, JsonTools.toJson(bean));
    }

    @Override
    public IChatFragmentErtrasBuilderActions fileMsg(FileMsgBean bean) {
        return msg(-6, JsonTools.toJson(bean));
    }

    @Override
    public IChatFragmentErtrasBuilderActions groupInvitationCardMsgCard(GroupInvitationCardMsgBean bean) {
        return msg(122, JsonTools.toJson(bean));
    }

    @Override
    public IChatFragmentErtrasBuilderActions redirect(String url) {
        mBundle.putString(KEY_REDIRECT, url);
        return this;
    }

    @Override
    public Bundle get() {
        // A copy, so calls made on the builder afterwards do not change a bundle already returned.
        return new Bundle(mBundle);
    }

    @Override
    public IChatFragmentErtrasBuilderActions scrollToMsg(long msgId) {
        mBundle.putLong(KEY_SCROLL_TO_MSG, msgId);
        return this;
    }
}
