package com.cydetec.plugin.fjhim.event;

/** Host → IM plug-in: close IM (sign-out). */
public class IMCloseEvent {
}
