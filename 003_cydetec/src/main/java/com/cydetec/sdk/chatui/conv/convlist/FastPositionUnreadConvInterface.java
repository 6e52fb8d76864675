package com.cydetec.sdk.chatui.conv.convlist;

public interface FastPositionUnreadConvInterface {
}
