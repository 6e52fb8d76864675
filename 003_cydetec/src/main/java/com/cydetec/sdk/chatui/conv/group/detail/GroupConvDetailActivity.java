package com.cydetec.sdk.chatui.conv.group.detail;

public class GroupConvDetailActivity {
}
