package com.cydetec.sdk.chatui.contacts.org.listitem;

public class OrgLoadingItem {
}
