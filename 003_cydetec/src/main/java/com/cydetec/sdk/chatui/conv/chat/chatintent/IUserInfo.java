package com.cydetec.sdk.chatui.conv.chat.chatintent;

/** First step of the chat screen's arguments: which conversation to open. */
public interface IUserInfo {
    IChatFragmentErtrasBuilderActions convId(long convId);

    IChatFragmentErtrasBuilderActions convId(String convId);

    IChatFragmentErtrasBuilderActions convInfo(long convId, int convType, String title);

    IChatFragmentErtrasBuilderActions userId(String userId);

    IChatFragmentErtrasBuilderActions userWithConvType(String userId, String userName, int convType);

    IChatFragmentErtrasBuilderActions sendToCurrentConv();
}
