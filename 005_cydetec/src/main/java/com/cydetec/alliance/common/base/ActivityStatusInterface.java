package com.cydetec.alliance.common.base;

/**
 * Lets views ask their activity whether it is stopped or destroyed (PluginBaseActivity tracks both).
 */
public interface ActivityStatusInterface {
    boolean isStopped();

    boolean isDestroyed();
}
