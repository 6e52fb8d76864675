package com.cydetec.link.platform.self.event;

/** Posted when a user's vocation (mark type) changed. */
public class VocationNotifyEvent {
}
