package com.cydetec.sdk.chatui.conv.chat.community;

public class CommunityFragment {
}
