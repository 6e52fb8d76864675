/*
 * Empty event type whose class alone carries the signal.
 */
package com.cydetec.plugin.fjhim.event;

public class CustomerFeedPushEvent {
}
