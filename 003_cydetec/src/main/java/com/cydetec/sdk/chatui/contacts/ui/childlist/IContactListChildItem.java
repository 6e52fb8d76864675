package com.cydetec.sdk.chatui.contacts.ui.childlist;

public interface IContactListChildItem {
}
