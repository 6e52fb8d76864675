/*
 * Empty marker event whose type alone carries the message.
 */
package com.cydetec.sdk.chatui.voip.event;

public class CallConnectingEvent {
}
