package com.cydetec.plugin.linkim.event;

public class ClearConvUnreadCountEvent {
}
