package com.cydetec.sdk.chatui.contacts.subscription.listitem;

import com.cydetec.sdk.chatui.contacts.org.listitem.OrgLoadingItem;

/** The row shown while the subscribed accounts load: the organisation list's spinner row. View type 0. */
public class SubscriptionLoadingItem extends OrgLoadingItem implements ISubscriptionListItem {
}
