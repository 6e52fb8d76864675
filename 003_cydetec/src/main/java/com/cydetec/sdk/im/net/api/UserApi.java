package com.cydetec.sdk.im.net.api;

/** IM server API (its calls go through the IM server stand-in). */
public interface UserApi {
}
