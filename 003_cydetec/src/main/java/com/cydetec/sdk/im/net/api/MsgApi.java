package com.cydetec.sdk.im.net.api;

public interface MsgApi {
}
