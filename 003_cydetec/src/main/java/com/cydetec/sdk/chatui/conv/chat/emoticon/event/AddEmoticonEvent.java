/*
 * Carries no data: its type alone is the message to whoever receives it.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon.event;

public class AddEmoticonEvent {
}
