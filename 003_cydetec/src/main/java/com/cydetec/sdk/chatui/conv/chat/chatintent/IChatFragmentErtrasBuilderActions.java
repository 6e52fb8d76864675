package com.cydetec.sdk.chatui.conv.chat.chatintent;

import android.os.Bundle;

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

/** Second step: a message to send on opening (optional), then get() gives the arguments. */
public interface IChatFragmentErtrasBuilderActions {
    IChatFragmentErtrasBuilderActions textMsg(String text);

    IChatFragmentErtrasBuilderActions imageMsg(File file);

    IChatFragmentErtrasBuilderActions imageMsg(ImageMsgBean bean);

    IChatFragmentErtrasBuilderActions secondHandHouseCard(SecondHandHouseCardBean bean);

    IChatFragmentErtrasBuilderActions secondHandHouseCardList(List<SecondHandHouseCardBean> beans);

    IChatFragmentErtrasBuilderActions secondHandHouseRushiDaikanMsg(SecondHandHouseCardBean bean);

    IChatFragmentErtrasBuilderActions secondHandHouseOnlineDaikanMsg(SecondHandHouseCardBean bean);

    IChatFragmentErtrasBuilderActions newHouseCard(NewHouseMsgBean bean);

    IChatFragmentErtrasBuilderActions communityCard(CommunityCardBean bean);

    IChatFragmentErtrasBuilderActions scheduleCard(ScheduleCardBean bean);

    IChatFragmentErtrasBuilderActions urlCard(UrlCardBean bean);

    IChatFragmentErtrasBuilderActions fileMsg(FileMsgBean bean);

    IChatFragmentErtrasBuilderActions groupInvitationCardMsgCard(GroupInvitationCardMsgBean bean);

    IChatFragmentErtrasBuilderActions msg(int msgType, String msgContent);

    IChatFragmentErtrasBuilderActions msg(Integer msgType, String msgContent);

    IChatFragmentErtrasBuilderActions redirect(String url);

    /** Opens the chat positioned at this message (from search results). */
    IChatFragmentErtrasBuilderActions scrollToMsg(long msgId);

    Bundle get();
}
