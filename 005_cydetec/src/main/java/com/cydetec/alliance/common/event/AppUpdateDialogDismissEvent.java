package com.cydetec.alliance.common.event;

/**
 * Posted when the app update dialog screen closes.
 */
public class AppUpdateDialogDismissEvent {
}
