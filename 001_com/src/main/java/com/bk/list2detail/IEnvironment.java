package com.bk.list2detail;

/** Facts of the device that the preload rules depend on. */
public interface IEnvironment {
    boolean isWifi();
}
