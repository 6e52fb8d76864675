package com.cydetec.sdk.chatui.conv.group.create;

public interface CreateGroupContactsListCallback {
}
