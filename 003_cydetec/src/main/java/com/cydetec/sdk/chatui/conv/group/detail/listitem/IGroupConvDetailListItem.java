package com.cydetec.sdk.chatui.conv.group.detail.listitem;

public interface IGroupConvDetailListItem {
}
