package com.cydetec.sdk.chatui.conv.search;

public interface ISearchConversation {
}
