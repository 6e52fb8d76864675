package com.cydetec.sdk.chatui.contacts.search.listitem;

public class OneLineListItem {
}
