package com.cydetec.sdk.chatui.contacts.subscription.listitem;

public class SubscriptionLoadingItem {
}
