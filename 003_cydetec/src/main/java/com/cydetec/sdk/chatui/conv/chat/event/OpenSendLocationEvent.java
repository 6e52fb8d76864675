/*
 * Empty event type with no data, so only its class carries meaning.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

public class OpenSendLocationEvent {
}
