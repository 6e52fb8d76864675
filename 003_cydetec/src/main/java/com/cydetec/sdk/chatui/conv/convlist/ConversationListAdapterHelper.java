package com.cydetec.sdk.chatui.conv.convlist;

public class ConversationListAdapterHelper {
}
