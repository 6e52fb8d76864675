package com.cydetec.sdk.chatui.init;

public class OfficialAccountConvMsgUnreadFilter {
}
