package com.cydetec.sdk.chatui.contacts.ui.childlist;

public class GroupChildItem {
}
