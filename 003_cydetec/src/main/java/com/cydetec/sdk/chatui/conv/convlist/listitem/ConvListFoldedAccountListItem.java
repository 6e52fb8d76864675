package com.cydetec.sdk.chatui.conv.convlist.listitem;

public class ConvListFoldedAccountListItem {
}
