package com.cydetec.sdk.chatui.conv.convlist.listitem;

public interface IConvListItem {
}
