package com.cydetec.link.platform.self.event;

/** Posted when the blocked list changed. */
public class BlockedNofityEvent {
}
