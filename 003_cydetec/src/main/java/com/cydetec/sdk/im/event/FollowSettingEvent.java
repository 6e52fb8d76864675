/*
 * A field-less event type; only its class tells it apart from others.
 */
package com.cydetec.sdk.im.event;

public class FollowSettingEvent {
}
