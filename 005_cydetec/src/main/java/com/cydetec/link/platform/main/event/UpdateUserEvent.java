package com.cydetec.link.platform.main.event;

/** Posted when a user's data (remark, mark) changed, so screens showing the user reload it. */
public class UpdateUserEvent {
}
