package com.cydetec.alliance.common.event;

/**
 * Asks the tenant demand card of the home page to fetch its operation prompts again.
 */
public class TenantCardUpdateEvent {
}
