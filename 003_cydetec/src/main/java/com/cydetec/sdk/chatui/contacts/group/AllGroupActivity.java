package com.cydetec.sdk.chatui.contacts.group;

public class AllGroupActivity {
}
