/*
 * Stand-in for the maker's analytics ("dig") SDK, com.cydetec.common.dig. The analytics server
 * is not reached: clients keep what they are given in memory (readable through getPosted) and
 * report success to the callback.
 */
package com.cydetec.common.dig;

public interface DigConfig {
    boolean isPrintLogCat();

    String getServerType();
}
