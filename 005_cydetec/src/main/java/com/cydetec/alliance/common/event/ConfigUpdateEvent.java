package com.cydetec.alliance.common.event;

/**
 * Posted when the stored configs (index, main page, switches) were loaded again.
 */
public class ConfigUpdateEvent {
}
