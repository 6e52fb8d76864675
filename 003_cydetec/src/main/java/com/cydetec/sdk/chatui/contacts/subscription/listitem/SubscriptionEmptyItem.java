package com.cydetec.sdk.chatui.contacts.subscription.listitem;

import com.cydetec.sdk.chatui.contacts.org.listitem.OrgEmptyItem;

/** The row shown when no account is subscribed: the organisation list's empty row. View type 2. */
public class SubscriptionEmptyItem extends OrgEmptyItem implements ISubscriptionListItem {
}
