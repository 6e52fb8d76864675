package com.cydetec.sdk.chatui.conv.chat.chatintent;

public interface IUserInfo {
}
