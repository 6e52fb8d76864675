package com.cydetec.sdk.chatui.contacts.ui.listitem;

public interface IContactListItem {
}
