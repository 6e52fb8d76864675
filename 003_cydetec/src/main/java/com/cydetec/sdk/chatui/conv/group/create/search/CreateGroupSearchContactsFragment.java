package com.cydetec.sdk.chatui.conv.group.create.search;

public class CreateGroupSearchContactsFragment {
}
