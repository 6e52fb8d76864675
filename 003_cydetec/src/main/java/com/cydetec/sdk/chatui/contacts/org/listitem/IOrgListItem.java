package com.cydetec.sdk.chatui.contacts.org.listitem;

public interface IOrgListItem {
}
