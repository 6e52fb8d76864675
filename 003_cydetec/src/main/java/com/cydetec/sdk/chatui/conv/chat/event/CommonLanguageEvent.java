/*
 * An empty class whose type is its only content.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

public class CommonLanguageEvent {
}
