package com.cydetec.sdk.im.param;

public class MsgStatus {
}
