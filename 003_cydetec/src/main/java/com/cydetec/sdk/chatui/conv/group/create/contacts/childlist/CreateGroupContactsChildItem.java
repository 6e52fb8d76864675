package com.cydetec.sdk.chatui.conv.group.create.contacts.childlist;

public class CreateGroupContactsChildItem {
}
